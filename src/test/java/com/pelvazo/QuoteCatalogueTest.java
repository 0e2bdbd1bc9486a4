/*
 * Walks the quote screens end to end, from lists and forms to estimates, contracts, photos and
 * signatures. It checks both what is shown and what the backend's JSON tables or the local
 * DatabaseHelper store hold. Each flow opens a screen, taps through it, and opens the intent that
 * screen started as the next screen. It then passes caller, intent and callee to back before
 * checking the caller again. The @Before method resets the AppConstants globals the screens share,
 * so one test's estimate, customer, discount or estimate number doesn't carry into the next. rows
 * flattens a list to newline-joined text, stroke draws on a signature pad, and mediaStore serves
 * one picture file for every image query.
 */
package com.pelvazo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvazo.bean.EstimateBean;
import com.pelvazo.databasehandler.DatabaseHelper;
import com.pelvazo.utils.AppConstants;

import backend.BackendServer;

/** Quotes module: clients, items, taxes, contracts, notes, photos, signatures, email texts, settings. */
public class QuoteCatalogueTest extends AppTest {

	@Before
	public void user() {
		AppConstants.userId = "2";
		AppConstants.groupId = "100";
		// The current estimate and customer are cleared, and EstNumber is set to 3; the client
		// test reads that back as EstimateNumber 3.
		AppConstants.estimateBean = null;
		AppConstants.custBean = null;
		AppConstants.ItemDiscount = 0.0;
		AppConstants.EstNumber = 3;
	}

	/**
	 * Walks every adapter position, headers included, so single-letter section rows appear in the
	 * text; an empty adapter gives an empty string.
	 */
	static String rows(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			s.append(texts(row(list, i)));
		return s.toString();
	}

	static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	@Test
	public void clientsTabListsSearchesViewsEditsAndDeletes() throws Exception {
		ClientScreen c = tab("clients", ClientScreen.class);
		ListView list = list(c, R.id.list);
		// Rows alternate a letter header and a client, so clients sit at odd positions: 1 is the
		// first, 3 the second.
		assertEquals("a\nAlice Johnson\nb\nBob Smith\n", rows(list));
		// The search matches part of a name regardless of case, so SMI keeps only the second
		// client, and its header goes too.
		type(c, R.id.etSearch, "SMI");
		assertEquals("Bob Smith\n", rows(list));
		// Clearing the search restores the full list before the row positions below are used.
		type(c, R.id.etSearch, "");

		row(list, 1).performClick();
		Intent started = next(c);
		ViewClientDetails v = open(ViewClientDetails.class, started);
		assertEquals("Alice Johnson", text(v, R.id.tvClient_name));
		// Call and message buttons start tel: and smsto: intents on the phone, while email builds
		// an intent whose EXTRA_EMAIL holds the address.
		click(v, R.id.imgCall);
		assertEquals("tel:+15550121", next(v).getDataString());
		Intent mail = mail(v, R.id.imgEmail);
		assertEquals("alice@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		click(v, R.id.tv_EditupdateCustomer);
		Intent edit = next(v);
		EditCustomer e = open(EditCustomer.class, edit);
		assertEquals("Has a dog", text(e, R.id.tvPrivateNotes));
		type(e, R.id.etPhone1, "+15559999");
		type(e, R.id.etEmail, "Alice@Mail.Example.com");
		// Done writes the phone and email to the customers row with ID 121, keeping the email's
		// letter case as typed.
		click(e, R.id.tv_Done);
		assertEquals("+15559999", on("customers", "ID", "121").getString("InvoiceCust_Mobile"));
		assertEquals("Alice@Mail.Example.com", on("customers", "ID", "121").getString("InvoiceCust_Email"));
		assertEquals("Client updated.", toast());
		// Back on the details screen, the new phone is shown and the SMS button uses it too.
		back(v, edit, e);
		assertEquals("+15559999", text(v, R.id.tvPhone));
		click(v, R.id.imgMsg);
		assertEquals("smsto:+15559999", next(v).getDataString());
		back(c, started, v);

		// After a long press on row 3 and the confirmation, ID 122 is gone from both the customers
		// table and the list.
		row(list, 3).performLongClick();
		ok();
		assertNull(on("customers", "ID", "122"));
		assertEquals("a\nAlice Johnson\n", rows(list));
	}

	@Test
	public void itemsTabAddsEditsAndDeletesItems() throws Exception {
		ItemScreen s = tab("items", ItemScreen.class);
		ListView list = s.getListView();
		// Three items, each under its letter header, so item rows are at 1, 3 and 5.
		assertEquals("b\nBoiler filter\nc\nCopper pipe 1m\nl\nLabour (hour)\n", rows(list));

		click(s, R.id.tvNewItem);
		Intent add = next(s);
		EditItem e = open(EditItem.class, add);
		// Done checks name, then quantity, then rate, one message per tap, and saves only once all
		// three are filled.
		click(e, R.id.tv_done);
		assertEquals("Please enter the item name.", toast());
		type(e, R.id.etItemName, "Drain rod");
		click(e, R.id.tv_done);
		assertEquals("Please enter the quantity.", toast());
		type(e, R.id.etquantity, "2");
		click(e, R.id.tv_done);
		assertEquals("Please enter the rate.", toast());
		type(e, R.id.etItemRate, "9.5");
		click(e, R.id.tv_done);
		assertEquals("Item added.", toast());
		JSONObject rod = on("items", "ItemName", "Drain rod");
		assertEquals(9.5, rod.getDouble("ItemRate"), 0);
		back(s, add, e);
		// The new item lands in name order, so it takes row 5 and the last item moves to row 7.
		assertEquals("b\nBoiler filter\nc\nCopper pipe 1m\nd\nDrain rod\nl\nLabour (hour)\n", rows(list));

		row(list, 5).performClick();
		Intent edit = next(s);
		e = open(EditItem.class, edit);
		assertEquals("Drain rod", text(e, R.id.etItemName));
		type(e, R.id.etItemRate, "11");
		click(e, R.id.tv_done);
		assertEquals("Item updated.", toast());
		// The object fetched before the edit now reads 11, so the update changed that same backend
		// record in place.
		assertEquals(11, rod.getDouble("ItemRate"), 0);
		back(s, edit, e);

		// Row 5 is still the new item, and deleting it restores the original three.
		row(list, 5).performLongClick();
		ok();
		assertNull(on("items", "ItemName", "Drain rod"));
		assertEquals("b\nBoiler filter\nc\nCopper pipe 1m\nl\nLabour (hour)\n", rows(list));
	}

	@Test
	public void lineItemWithTaxesAndANewTaxGoesOnTheEstimate() throws Exception {
		CreateQuote q = newEstimate();
		click(q, R.id.rl_additem);
		Intent pick = next(q);
		ListOfItemsQuotes l = open(ListOfItemsQuotes.class, pick);
		// The third item, at row 5, costs 45, so a quantity of 2 shows 2 × 45 = 90.00.
		assertEquals("b\nBoiler filter\nc\nCopper pipe 1m\nl\nLabour (hour)\n", rows(l.getListView()));
		row(l.getListView(), 5).performClick();
		Intent item = next(l);
		AddItemQuote a = open(AddItemQuote.class, item);
		ListView taxes = list(a, R.id.lvSelectedtax);
		// Each tax row shows an empty line, the name and the percent, and an Add tax row follows;
		// the local table holds the same two taxes.
		assertEquals("\nVAT\n20.0%\n\nCity tax\n2.5%\nAdd tax\n\n", rows(taxes));
		assertEquals(2, new DatabaseHelper(a).GetTaxdata().size());
		type(a, R.id.etquantity, "2");
		assertEquals("$90.00", text(a, R.id.tvtotaldisplay));
		((CheckBox) row(taxes, 0).findViewById(R.id.check_worker)).performClick();
		// Ticking the 20% tax adds 18 to the 90 base, giving 108; the 2.5% tax stays unticked.
		assertEquals("$108.00", text(a, R.id.tvtotaldisplay));

		// With two taxes listed, the Add tax row is at position 2.
		taxes.performItemClick(row(taxes, 2), 2, 0);
		Intent addTax = next(a);
		AddTaxScreen t = open(AddTaxScreen.class, addTax);
		type(t, R.id.etTaxName, "Green levy");
		type(t, R.id.etTaxRate, "5");
		click(t, R.id.tv_done);
		String id = on("taxes", "TaxName", "Green levy").getString("ID");
		assertEquals(3, new DatabaseHelper(a).GetTaxdata().size());
		back(a, addTax, t);
		// NewTaxID carries the new tax back, and the returning screen lists it and ticks it.
		assertEquals(id, AppConstants.NewTaxID);
		assertEquals("\nVAT\n20.0%\n\nCity tax\n2.5%\n\nGreen levy\n5.0%\nAdd tax\n\n", rows(taxes));
		assertTrue(((CheckBox) row(taxes, 2).findViewById(R.id.check_worker)).isChecked());
		// Total is 90 + 18 (20%) + 4.50 (5%) = 112.50, which the estimate shows as 22.50 tax on a
		// 90.00 subtotal.
		assertEquals("$112.50", text(a, R.id.tvtotaldisplay));
		type(a, R.id.etItemDescription, "Two hours");
		click(a, R.id.tv_done);
		back(l, item, a);
		back(q, pick, l);
		assertEquals("Labour (hour)", ((TextView) row(list(q, R.id.lvSelectedItems), 0).findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("$90.00", text(q, R.id.tvSubTotal));
		assertEquals("$22.50", text(q, R.id.tvTax));
		assertEquals("$112.50", text(q, R.id.tvTotal));
	}

	@Test
	public void listOfTaxDeletesATax() throws Exception {
		DatabaseHelper db = new DatabaseHelper(app());
		// VAT is also stored locally under ID 101, so the delete must clear the backend row and
		// leave 0 taxes in the local table.
		db.AddTax("101", "VAT", "20");
		ListOfTax t = open(ListOfTax.class, new Intent());
		ListView list = list(t, R.id.listView);
		assertEquals("VAT\n20.0%\nCity tax\n2.5%\n", rows(list));
		row(list, 0).performLongClick();
		ok();
		assertNull(on("taxes", "ID", "101"));
		assertEquals(0, db.GetTaxdata().size());
		assertEquals("City tax\n2.5%\n", rows(list));
	}

	@Test
	public void clientAndNotesAreSetOnTheEstimate() throws Exception {
		CreateQuote q = newEstimate();
		click(q, R.id.rl_client);
		Intent client = next(q);
		AddCustomer c = open(AddCustomer.class, client);
		// Done checks the name first and then the email, and an incomplete address such as al@
		// fails the email check too.
		click(c, R.id.tv_Done);
		assertEquals("Please enter the client's name.", toast());
		type(c, R.id.etClientname, "Al");
		type(c, R.id.etEmail, "al@");
		click(c, R.id.tv_Done);
		assertEquals("Please enter the client's email.", toast());

		click(c, R.id.myclientbtn);
		Intent pick = next(c);
		ListOfCustomers l = open(ListOfCustomers.class, pick);
		ListView list = list(l, R.id.list);
		assertEquals("a\nAlice Johnson\nb\nBob Smith\n", rows(list));
		// lic matches inside the first client's name; the one result sits at row 0 with no letter
		// header.
		type(l, R.id.etSearch, "lic");
		assertEquals("Alice Johnson\n", rows(list));
		row(list, 0).performClick();
		back(c, pick, l);
		// Picking a client from the list fills the form, here its email.
		assertEquals("alice@example.com", text(c, R.id.etEmail));

		// The notes editor opens with the stored note, and Done returns the edited text to the
		// form.
		click(c, R.id.tvPrivateNotes);
		Intent note = next(c);
		AddNoteScreen n = open(AddNoteScreen.class, note);
		assertEquals("Has a dog", text(n, R.id.etNotes));
		type(n, R.id.etNotes, "Has two dogs");
		click(n, R.id.tv_Done);
		back(c, note, n);
		assertEquals("Has two dogs", text(c, R.id.tvPrivateNotes));
		click(c, R.id.tv_Done);
		back(q, client, c);
		assertEquals("Alice Johnson", text(q, R.id.tvCustName));
		// Saving the estimate stores client 121 under estimate number 3 and writes the edited note
		// to that customer.
		click(q, R.id.tv_Done);
		assertEquals("121", on("estimates", "EstimateNumber", "3").getString("CustID"));
		assertEquals("Has two dogs", on("customers", "ID", "121").getString("PrivateNotes"));
	}

	@Test
	public void contractIsRemovedPickedEditedAndSaved() throws Exception {
		CreateQuote q = newEstimate();
		// A new estimate starts with the generic contract, and removing it leaves None.
		assertEquals("Generic Contract", text(q, R.id.tvgenericcontract));
		click(q, R.id.rl_contract);
		Intent edit = next(q);
		EditContractActivity e = open(EditContractActivity.class, edit);
		click(e, R.id.llremove_contract);
		back(q, edit, e);
		assertEquals("None", text(q, R.id.tvgenericcontract));

		click(q, R.id.rl_contract);
		Intent pick = next(q);
		ContractList l = open(ContractList.class, pick);
		ListView list = list(l, R.id.list);
		// The generic contract comes first, with ContractDesc and a Default label.
		assertEquals("Generic Contract\n" + AppConstants.ContractDesc + "\nDefault\n", rows(list));
		list.performItemClick(row(list, 0), 0, 0);
		back(q, pick, l);
		assertEquals("Generic Contract", text(q, R.id.tvgenericcontract));

		click(q, R.id.rl_contract);
		edit = next(q);
		e = open(EditContractActivity.class, edit);
		assertEquals(AppConstants.ContractDesc, text(e, R.id.etContractDesc));
		// Done on the generic contract with its text unchanged stores nothing in the local
		// contract table.
		click(e, R.id.tv_donecontract);
		back(q, edit, e);
		assertEquals(0, new DatabaseHelper(q).GetContract().size());

		click(q, R.id.rl_contract);
		edit = next(q);
		e = open(EditContractActivity.class, edit);
		// A new title and text saved with Done are stored locally and become the estimate's
		// contract.
		type(e, R.id.etContractTitle, "Fence terms");
		type(e, R.id.etContractDesc, "Half up front.");
		click(e, R.id.tv_donecontract);
		back(q, edit, e);
		assertEquals("Fence terms", text(q, R.id.tvgenericcontract));
		assertEquals("Fence terms", new DatabaseHelper(q).GetContract().get(0).getContracttitle());

		click(q, R.id.rl_contract);
		edit = next(q);
		click(open(EditContractActivity.class, edit), R.id.llremove_contract);
		click(q, R.id.rl_contract);
		l = open(ContractList.class, next(q));
		// After another removal, the list shows the saved contract after the default one, with an
		// empty line where Default would be.
		assertEquals("Generic Contract\n" + AppConstants.ContractDesc + "\nDefault\nFence terms\nHalf up front.\n\n", rows(list(l, R.id.list)));
	}

	/**
	 * Sends down, move and up events 50 ms apart, drawing one line from (40,40) to (200,120).
	 */
	static void stroke(View pad) {
		long t = System.currentTimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 120, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 120, 0));
	}

	@Test
	public void signaturesAreDrawnAndKeptOnTheStandIn() throws Exception {
		// Estimate 131 is flagged to need both signatures and given a contract name before the
		// listing loads.
		on("estimates", "ID", "131").put("IsCustomerSignature", true).put("IsWorkerSignature", true).put("ContractName", "Fence terms");
		QuoteestimateListing l = tab("estimates", QuoteestimateListing.class);
		ListView list = l.getListView();
		// The row is chosen by the bean's estimate ID, not by position, so list order doesn't
		// matter.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if ("131".equals(((EstimateBean) list.getAdapter().getItem(i)).getEstID()))
				row(list, i).performClick();
		EstimteDetails d = opened(l, EstimteDetails.class);
		click(d, R.id.btnsignature);
		Intent sign = next(d);
		DigitalSignature s = open(DigitalSignature.class, sign);
		assertEquals(View.VISIBLE, s.findViewById(R.id.signaturePadClient).getVisibility());
		// Submitting while the client pad is blank is refused.
		click(s, R.id.img_SubmitSignature);
		assertEquals("Please sign here.", toast());

		click(s, R.id.rl_viewcontract);
		EditContractActivity c = opened(s, EditContractActivity.class);
		// Opened from the signature screen, the contract is read-only: Done is hidden and the
		// title can't be edited.
		assertEquals(View.GONE, c.findViewById(R.id.tv_donecontract).getVisibility());
		assertEquals("Fence terms", text(c, R.id.etContractTitle));
		assertFalse(c.findViewById(R.id.etContractTitle).isEnabled());

		stroke(s.findViewById(R.id.signaturePadClient));
		// The client signs first. The radio button then switches to the worker's own pad, and idle
		// lets that switch finish before the second stroke.
		s.findViewById(R.id.radioMySign).performClick();
		idle();
		stroke(s.findViewById(R.id.signaturePad));
		click(s, R.id.img_SubmitSignature);
		JSONObject est = on("estimates", "ID", "131");
		// Both stored names begin with their kind, and the customer signature path is copied into
		// the shared estimate bean.
		assertTrue(est.getString("CustomerSignature").startsWith("CustomerSignature"));
		assertTrue(est.getString("WorkerSignature").startsWith("WorkerSignature"));
		assertEquals(est.getString("CustomerSignaturePath"), AppConstants.estimateBean.getEstClientSignURL());
		assertEquals("The signature has been saved.", alert());
		ok();
		// After the confirmation, the result intent carries isAdded true for the details screen.
		assertTrue(shadowOf(s).getResultIntent().getBooleanExtra("isAdded", false));
		back(d, sign, s);
	}

	/** The device's media store: every picked or taken picture is the given file. */
	static void mediaStore(final File picture) {
		// Registered under the media authority, so any media query gets one row whose DATA column
		// is the picture's path.
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() {
				return true;
			}

			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
				c.addRow(new Object[] { picture.getPath() });
				return c;
			}

			// Insert returns the given URI with 1 appended and stores nothing, and delete and
			// update report zero rows.
			public Uri insert(Uri uri, ContentValues values) {
				return Uri.withAppendedPath(uri, "1");
			}

			public String getType(Uri uri) {
				return "image/jpeg";
			}

			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
	}

	@Test
	public void photosAreAddedFromTheGalleryAndTheCameraAndRemoved() throws Exception {
		// A real 64×48 JPEG is written to the cache so the preview has an image to decode and
		// rotate.
		File picture = new File(app().getCacheDir(), "site.jpg");
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
		javax.imageio.ImageIO.write(image, "jpg", picture);
		mediaStore(picture);
		CreateQuote q = newEstimate();
		click(q, R.id.ll_Attachments);
		Intent photos = next(q);
		ListOfEstimatePhotos p = open(ListOfEstimatePhotos.class, photos);

		click(p, R.id.imgAddPhoto);
		dialog().findViewById(R.id.btn_PhotoLibrary).performClick();
		// The gallery result names media id 7, which the provider resolves to the picture file;
		// the preview intent must carry that path as IMAGE_PATH.
		shadowOf(p).receiveResult(next(p), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent preview = next(p);
		assertEquals(picture.getPath(), preview.getStringExtra("IMAGE_PATH"));
		PreviewPhotoEstimate v = open(PreviewPhotoEstimate.class, preview);
		// Retake is hidden for a gallery pick and shown for a camera shot.
		assertEquals(View.GONE, v.findViewById(R.id.btnRetake).getVisibility());
		click(v, R.id.btnRotate);
		// A quarter turn swaps the sides, so the displayed height becomes the original width of
		// 64.
		assertEquals(64, ((ImageView) v.findViewById(R.id.ivDisplayImage)).getDrawable().getIntrinsicHeight());
		click(v, R.id.btnSendImage);
		back(p, preview, v);

		shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA); // the camera opens once it is allowed
		click(p, R.id.imgAddPhoto);
		dialog().findViewById(R.id.btn_Camera).performClick();
		Intent camera = next(p);
		OpenCameraScreen o = open(OpenCameraScreen.class, camera);
		shadowOf(o).receiveResult(next(o), Activity.RESULT_OK, null);
		preview = next(o);
		v = open(PreviewPhotoEstimate.class, preview);
		assertEquals(View.VISIBLE, v.findViewById(R.id.btnRetake).getVisibility());
		click(v, R.id.btnSendImage);
		back(o, preview, v);
		back(p, camera, o);

		// Both photos reached the attachments table and the list.
		assertEquals(2, BackendServer.db.getJSONArray("attachments").length());
		ListView list = list(p, R.id.listPhotos);
		assertEquals(2, list.getAdapter().getCount());
		String first = AppConstants.estimateBean.getPhotoList().get(0).getPhotoName();
		longPress(list, 0);
		ok();
		// Deleting the first photo records it by name in the bean's deleted list, and the count on
		// the estimate drops to 1.
		assertEquals(first, AppConstants.estimateBean.getDeletedPhotoList().get(0).getPhotoName());
		assertEquals(1, list.getAdapter().getCount());
		click(p, R.id.back_img);
		back(q, photos, p);
		assertEquals("1", text(q, R.id.tvphotosCount));
	}

	@Test
	public void emailTextsAreKeptInPrefs() throws Exception {
		// The preset estimate text is shown, and once edited it is also saved in the EMAILMESSAGES
		// preferences under EstEmailMSG.
		AppConstants.EstimateEmailMSG = "Please find your estimate attached.";
		EmailMessages m = open(EmailMessages.class, new Intent());
		assertEquals("Please find your estimate attached.", text(m, R.id.tvestimatemessage));
		click(m, R.id.llEstimate_message);
		Intent edit = next(m);
		EditEmailMessage e = open(EditEmailMessage.class, edit);
		// One editor serves both messages, and its header tells which one is being edited.
		assertEquals("Estimate email message", text(e, R.id.tvHeaderTitle));
		type(e, R.id.etEmailMsg, "Your estimate is attached.");
		click(e, R.id.tv_Done);
		back(m, edit, e);
		assertEquals("Your estimate is attached.", text(m, R.id.tvestimatemessage));
		click(m, R.id.llInvoice_message);
		edit = next(m);
		e = open(EditEmailMessage.class, edit);
		assertEquals("Invoice email message", text(e, R.id.tvHeaderTitle));
		type(e, R.id.etEmailMsg, "Your invoice is attached.");
		click(e, R.id.tv_Done);
		back(m, edit, e);
		assertEquals("Your invoice is attached.", text(m, R.id.tvinvmessage));
		assertEquals("Your estimate is attached.", m.getSharedPreferences("EMAILMESSAGES", 0).getString("EstEmailMSG", ""));
	}

	@Test
	public void settingsScreensAndTheMoreTabOpen() throws Exception {
		SeetingsInvoice s = open(SeetingsInvoice.class, new Intent());
		ListView list = list(s, R.id.list);
		assertEquals("Company Information\nTaxes\nEmail Messages\n", rows(list));
		list.performItemClick(row(list, 1), 1, 0);
		// Row 1, Taxes, only shows a Coming Soon toast from this screen.
		assertEquals("Coming Soon!", toast());
		SeetingScreen g = open(SeetingScreen.class, new Intent());
		// The PopupMenu only supplies an empty Menu to pass to onCreateOptionsMenu, whose first
		// item must be Settings.
		android.view.Menu menu = new android.widget.PopupMenu(g, list).getMenu();
		assertTrue(g.onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.getItem(0).getTitle().toString());
		MoreScreen more = tab("more", MoreScreen.class);
		// The More tab's content view has exactly one child.
		assertEquals(1, ((ViewGroup) more.findViewById(android.R.id.content)).getChildCount());
	}

	@Test
	public void refusalsFromTheStandInAreShownAndChangeNothing() throws Exception {
		ClientScreen c = tab("clients", ClientScreen.class);
		// Each case removes a record from the backend while the screen still lists its rows. The
		// delete is then refused with a not-found toast, and the list stays as it was.
		BackendServer.db.getJSONArray("customers").remove(1);
		row(list(c, R.id.list), 3).performLongClick();
		ok();
		assertEquals("Customer not found", toast());
		assertEquals("a\nAlice Johnson\nb\nBob Smith\n", rows(list(c, R.id.list)));

		ItemScreen s = open(ItemScreen.class, new Intent());
		BackendServer.db.getJSONArray("items").remove(2);
		row(s.getListView(), 1).performLongClick();
		ok();
		assertEquals("Item not found", toast());
		assertEquals("b\nBoiler filter\nc\nCopper pipe 1m\nl\nLabour (hour)\n", rows(s.getListView()));

		ListOfTax t = open(ListOfTax.class, new Intent());
		BackendServer.db.getJSONArray("taxes").remove(0);
		row(list(t, R.id.listView), 0).performLongClick();
		ok();
		assertEquals("Tax not found", toast());
		assertEquals("VAT\n20.0%\nCity tax\n2.5%\n", rows(list(t, R.id.listView)));
	}
}
