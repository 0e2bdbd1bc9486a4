/*
 * Displays a job's PDF attachment inside a WebView through an embedded online viewer; the PDF
 * address arrives as the 'PDFURL' extra, and the back image closes the screen.
 */
package com.pelvazo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

public class ViewPDFjobAttachment extends Activity implements View.OnClickListener {
	WebView webViewPDF;
	ImageView Image_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pdfjob_attachment);
		init();
		String PDFURL = getIntent().getStringExtra("PDFURL");
		webViewPDF.getSettings().setJavaScriptEnabled(true);	
		// Uri.encode keeps the PDF address's own query characters inside the viewer's url
		// parameter.
		webViewPDF.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url="+Uri.encode(PDFURL));
		 Log.e("URL :--->", "https://docs.google.com/gview?embedded=true&url="+PDFURL);
}
	public void init() {
		webViewPDF=(WebView)findViewById(R.id.webViewJobPDF);
		Image_back=(ImageView)findViewById(R.id.back_img);
		Image_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;

		}
		
	}
}
