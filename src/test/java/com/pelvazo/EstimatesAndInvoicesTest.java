/*
 * Drives the estimate and invoice screens under Robolectric and checks both what they show and
 * what lands in BackendServer.db, the JSON store the app's requests reach. Each test starts from
 * the login that worker() sets up, opens a tab or screen, acts through views, dialogs and result
 * intents, and then reads back records from arrays such as "estimates", "jobs", "jobworkers",
 * "purchaseorders" and "attachments". Screens and tests share static AppConstants fields such as
 * estimateBean, itemBean and custBean, so a helper that hands a result back must set those fields
 * before it delivers the result. Row helpers read list rows as their adapter builds them, with
 * line breaks flattened so each row can be matched as one string.
 */
package com.pelvazo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;

import com.pelvazo.bean.ItemsBean;
import com.pelvazo.bean.PhotosBean;
import com.pelvazo.bean.Taxbean;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import backend.BackendServer;

/** Estimates and invoices from the dashboard's Quotes tile: list, delete, create/edit, send, convert, work and purchase orders, payments, refunds. */
public class EstimatesAndInvoicesTest extends AppTest {

	/** The worker as his login leaves the app, with the taxes it stores. */
	@Before
	public void worker() throws Exception {
		// These AppConstants values are static, so they are set again before every test instead of
		// being carried over from the test before.
		AppConstants.userId = "2";
		AppConstants.groupId = "100";
		AppConstants.UserName = "worker@pelvazo.test";
		AppConstants.isConvertestimate = true;
		// This flag is static too, so it is put back to false before each test, whatever the
		// previous test left in it.
		InvoiceDetailsScreen.isPaymentListView = false;
		// Makes the same tax request the app makes and passes the response, with the app context,
		// to JsonHelper.parseGetAllTaxex, so tax-aware screens start with the stored tax list.
		JsonHelper.parseGetAllTaxex(app(),
				new ServiceCaller().makeHttpRequest(AppConstants.METHOD_GET_ALL_TAX, 1, ServiceParameters.GetTaxesparameters(), null));
	}

	/**
	 * Uses the activity's standard android.R.id.list.
	 */
	static String rows(Activity a) {
		return rows((ListView) a.findViewById(android.R.id.list));
	}

	/** The texts of every row of a list as its adapter makes them, a row a line. */
	static String rows(ListView l) {
		StringBuilder s = new StringBuilder();
		// The adapter is checked on every pass, so a list with no adapter yet gives "", which
		// tests compare against as the empty list; a row shown as "Bob Smith" over "#2" becomes
		// the line "Bob Smith #2".
		for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++)
			s.append(texts(row(l, i)).replace('\n', ' ')).append('\n');
		return s.toString();
	}

	/** The row view that shows the given text, as the list's adapter makes it (rows carry their own listeners). */
	static View row(ListView l, String text) {
		// Rows are scanned in adapter order and the first one whose flattened text contains the
		// text is returned, so "Maria" matches "Maria Lopez" and a text found in several rows
		// picks the earliest.
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			View v = row(l, i);
			if (texts(v).replace('\n', ' ').contains(text))
				return v;
		}
		// The failure message lists every row, so a miss shows what the list actually held.
		throw new AssertionError(text + " not in\n" + rows(l));
	}

	static View row(Activity a, String text) {
		return row((ListView) a.findViewById(android.R.id.list), text);
	}

	/** Taps an item of the popup menu shown last. */
	static void menu(int id) {
		// Robolectric's latest popup window holds a ListView whose adapter items are MenuItems;
		// items are matched by id, so the test does not depend on menu order.
		ListView l = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (((MenuItem) l.getAdapter().getItem(i)).getItemId() == id)
				l.performItemClick(null, i, 0);
		// Lets work posted by the item click run before the caller checks its effects.
		idle();
	}

	/** The estimate or invoice with the given ID on the stand-in, or null. */
	static JSONObject doc(String id) throws Exception {
		// Estimates and invoices share the "estimates" array; IsInvoice tells them apart, as later
		// tests show when they set it.
		return on("estimates", "ID", id);
	}

	static String month(LocalDate day) {
		// Builds the month header the listings group rows under, e.g. a day in March gives "March"
		// followed by its year; SimpleDateFormat uses the default locale.
		return new SimpleDateFormat("MMMM yyyy").format(java.sql.Date.valueOf(day));
	}

	/**
	 * Alice Johnson's record is estimate 131 with number 1; the returned screen is the one the row
	 * tap opened.
	 */
	static EstimteDetails aliceEstimate() {
		QuoteestimateListing l = tab("estimates", QuoteestimateListing.class);
		row(l, "Alice Johnson").performClick();
		return opened(l, EstimteDetails.class);
	}

	/**
	 * Bob Smith's record is invoice 132 with number 2.
	 */
	static InvoiceDetailsScreen bobInvoice() {
		InvoiceListingScreen l = tab("invoices", InvoiceListingScreen.class);
		row(l, "Bob Smith").performClick();
		return opened(l, InvoiceDetailsScreen.class);
	}

	@Test
	public void estimatesAreListedByMonthWithBadgesAndFoundByNameOrNumber() {
		QuoteestimateListing l = tab("estimates", QuoteestimateListing.class);
		// Bob's document is dated two days back, so its month header comes first and its row joins
		// name, "MMMM dd" date, bullet, number, amount and status.
		String all = rows(l);
		LocalDate bob = LocalDate.now().minusDays(2);
		assertTrue(all, all.startsWith(month(bob) + " "));
		assertTrue(all, all.contains("Bob Smith " + new SimpleDateFormat("MMMM dd").format(java.sql.Date.valueOf(bob)) + " \u2022 #2 $56.00 Partial"));
		assertTrue(all, all.contains("Alice Johnson") && all.contains("#1 $120.50 Draft"));
		// With documents numbered 1 and 2 on record, the next free number is 3.
		assertEquals(3, AppConstants.EstNumber);

		// The search ignores case on the client name ("ALI" finds Alice) and also matches the
		// number ("2" finds Bob's #2); clearing the text brings every row back.
		type(l, R.id.etSearch, "ALI");
		assertEquals(1, ((ListView) l.findViewById(android.R.id.list)).getCount());
		assertTrue(rows(l).contains("Alice Johnson"));
		type(l, R.id.etSearch, "2");
		assertTrue(rows(l).startsWith("Bob Smith") && !rows(l).contains("Alice"));
		type(l, R.id.etSearch, "");
		assertTrue(rows(l).contains("Alice") && rows(l).contains("Bob"));
	}

	@Test
	public void longPressDeletesAfterTheConfirmUpToTheEmptyListThatOffersANewOne() throws Exception {
		QuoteestimateListing l = tab("estimates", QuoteestimateListing.class);
		row(l, "Alice Johnson").performLongClick();
		// A long press asks first, and only ok() goes on to delete the record on the server, which
		// is why doc("131") is null afterwards.
		assertEquals("Do you want to delete this estimate?", alert());
		ok();
		assertFalse(rows(l), rows(l).contains("Alice"));
		assertTrue(rows(l).contains("Bob Smith"));
		assertNull(doc("131"));

		row(l, "Bob Smith").performLongClick();
		ok();
		assertEquals("", rows(l));
		assertEquals(View.VISIBLE, l.findViewById(R.id.rl_quoteadd).getVisibility());
		// Once no estimates are left, the next number falls back to 1 and the empty-state button
		// is what starts a new quote.
		assertEquals(1, AppConstants.EstNumber);
		click(l, R.id.rl_quoteadd);
		assertEquals(CreateQuote.class.getName(), next(l).getComponent().getClassName());
	}

	@Test
	public void deletingAnInvoiceRebuildsItsMonthTotal() throws Exception {
		LocalDate before = LocalDate.now().minusMonths(2);
		// Both documents are moved into one month two months back and Alice's becomes an invoice
		// with status "1", so their rows share a header whose total is 120.50 + 56.00 = 176.50.
		doc("132").put("InvoiceDate", before + "T15:00:00.000");
		doc("131").put("IsInvoice", true).put("EstimateStatus", "1").put("InvoiceDate", before + "T10:00:00.000");
		InvoiceListingScreen l = tab("invoices", InvoiceListingScreen.class);
		assertTrue(rows(l), rows(l).startsWith(month(before) + " $176.50 \nBob Smith "));
		row(l, "Alice Johnson").performLongClick();
		assertEquals("Do you want to delete this invoice?", alert());
		ok();
		// After Alice is removed, the header is rebuilt from the remaining row to $56.00; the
		// substring stops right after "Bob Smith".
		assertEquals(month(before) + " $56.00 \nBob Smith", rows(l).substring(0, rows(l).indexOf("Smith") + 5));
		assertFalse(rows(l).contains("Alice"));
		assertNull(doc("131"));
	}

	/** A line item as the item screens hand it back in AppConstants.itemBean: 2 x 50 with VAT 20 %. */
	static ItemsBean labour() {
		// Holds consistent values: 2 x 50 = 100 subtotal, 20 % VAT = 20, total 120, with the VAT
		// entry marked selected.
		Taxbean vat = new Taxbean();
		vat.setTaxId("101");
		vat.setTaxname("VAT");
		vat.setTaxRate(20.0);
		vat.setSelected(true);
		ItemsBean it = new ItemsBean();
		it.setItemID("111");
		it.setItemName("Labour (hour)");
		it.setItemDesc("Fitting");
		it.setItemQnty(2.0);
		it.setItemRate(50.0);
		it.setItemSubTotal(100.0);
		it.setItemTax(20.0);
		it.setItemTotal(120.0);
		it.setListTax(new ArrayList<Taxbean>(Arrays.asList(vat)));
		return it;
	}

	/** Taps the row, types into two fields of the screen it opens, taps its Done and hands the result back. */
	static void form(CreateQuote c, int row, Class<? extends Activity> screen, int field, String text, int field2, String text2, int done) {
		// The started intent is captured before the screen is opened from it, because back() needs
		// that same intent to route the screen's result to c.
		click(c, row);
		Intent i = next(c);
		Activity a = open(screen, i);
		type(a, field, text);
		type(a, field2, text2);
		click(a, done);
		back(c, i, a);
	}

	/** Sets the client through AddCustomer and adds the labour line as the item screens hand it back. */
	static void clientAndItem(CreateQuote c) {
		form(c, R.id.rl_client, AddCustomer.class, R.id.etClientname, "Carol King", R.id.etEmail, "carol@example.com", R.id.tv_Done);
		addLabour(c);
	}

	/** The labour line, as ListOfItemsQuotes hands it back. */
	static void addLabour(CreateQuote c) {
		// ListOfItemsQuotes is never opened: itemBean is set first and then a result with request
		// code 10 and isAdded is delivered, as the item screens would send it.
		click(c, R.id.rl_additem);
		Intent li = next(c);
		assertEquals(ListOfItemsQuotes.class.getName(), li.getComponent().getClassName());
		AppConstants.itemBean = labour();
		shadowOf(c).receiveResult(li, 10, new Intent().putExtra("isAdded", true));
	}

	/**
	 * The amount typed here is taken off the subtotal before tax; with the labour line, 100 - 10 =
	 * 90, VAT 18, total 108, which is what the create test asserts.
	 */
	static void discount(CreateQuote c, String amount) {
		click(c, R.id.tvDiscount);
		((EditText) dialog().findViewById(R.id.etItemDiscount)).setText(amount);
		dialog().findViewById(R.id.btnOk).performClick();
	}

	@Test
	public void createQuoteSavesANewEstimateWithAllItsParts() throws Exception {
		LocalDate today = LocalDate.now();
		QuoteestimateListing l = tab("estimates", QuoteestimateListing.class);
		click(l, R.id.tvnewestimate);
		Intent started = next(l);
		CreateQuote c = open(CreateQuote.class, started);
		// A new estimate is offered the next free number, 3.
		assertEquals("3", text(c, R.id.etEstNumber));

		clientAndItem(c);
		assertEquals("Carol King", text(c, R.id.tvCustName));
		assertEquals("$120.00", c.tvTotal.getText().toString());

		discount(c, "10");
		assertEquals("$10.00", text(c, R.id.tvDiscount));
		assertEquals("$108.00", c.tvTotal.getText().toString());

		click(c, R.id.rl_Notes);
		Intent ni = next(c);
		AddNoteScreen n = open(AddNoteScreen.class, ni);
		type(n, R.id.etNotes, "Gate code 42");
		click(n, R.id.tv_Done);
		back(c, ni, n);
		assertEquals("Gate code 42", text(c, R.id.tvClientNotes));
		type(c, R.id.etPONumber, "PO-9");
		// The customer-signature switch starts switched on for a new estimate.
		assertTrue(((Switch) c.findViewById(R.id.swichClientSign)).isChecked());

		click(c, R.id.tv_Done);
		assertEquals("Estimate saved.", toast());
		// Saving finishes the form and the listing then opens the new estimate's details.
		back(l, started, c);
		EstimteDetails e = opened(l, EstimteDetails.class);
		assertEquals("#3", text(e, R.id.tvInvoiceHeader));

		// The stored record has the prefixed ID "EST-3", the discounted totals, the default
		// contract name and today's document date, with quantity and rate stored as "2" and "50".
		JSONObject s = doc(AppConstants.estimateBean.getEstID());
		assertEquals("EST-3", s.getString("InvoiceID"));
		assertEquals("Carol King", s.getJSONObject("Cust").getString("InvoiceCust_Name"));
		assertEquals("108.0 10.0 18.0 PO-9 Gate code 42 " + c.getString(R.string.GenericContract) + " " + today, s.getString("Total") + " " + s.getString("Discount") + " "
				+ s.getString("Tax") + " " + s.getString("PONumber") + " " + s.getString("Notes") + " " + s.getString("ContractName") + " " + s.getString("DocumentDate").substring(0, 10));
		assertTrue(s.getBoolean("IsCustomerSignature"));
		JSONObject item = s.getJSONArray("ItemDetails").getJSONObject(0);
		assertEquals("Labour (hour) 2 50 VAT", item.getString("ItemName") + " " + item.getString("ItemQuantity") + " " + item.getString("ItemRate") + " "
				+ item.getJSONArray("Taxes").getJSONObject(0).getString("TaxName"));
	}

	@Test
	public void aNewInvoiceFromTheInvoicesTabIsSavedWithItsTermsAndOpened() throws Exception {
		InvoiceListingScreen l = tab("invoices", InvoiceListingScreen.class);
		click(l, R.id.tvNewInvoice);
		Intent started = next(l);
		CreateQuote c = open(CreateQuote.class, started);
		// Started from the invoices tab, the form shows payment terms, and the record is saved as
		// "INV-3" with IsInvoice true, status "1" and the undiscounted total of 120.
		assertEquals(View.VISIBLE, c.findViewById(R.id.ll_PaymentTerms).getVisibility());
		clientAndItem(c);
		type(c, R.id.etPaymentTerms, "Net 30");
		click(c, R.id.tv_Done);
		assertEquals("Invoice saved.", toast());
		back(l, started, c);
		InvoiceDetailsScreen d = opened(l, InvoiceDetailsScreen.class);
		assertEquals("#3", text(d, R.id.tvInvoiceHeader));
		JSONObject s = doc(AppConstants.estimateBean.getEstID());
		assertEquals("INV-3 true Net 30 1 120.0", s.get("InvoiceID") + " " + s.get("IsInvoice") + " " + s.get("PaymentInTerms") + " " + s.get("EstimateStatus") + " " + s.get("Total"));
	}

	@Test
	public void editingAnEstimateKeepsItsNumberAndSavesTheChange() throws Exception {
		EstimteDetails e = aliceEstimate();
		click(e, R.id.tvEditEstimate);
		Intent started = next(e);
		CreateQuote c = open(CreateQuote.class, started);
		assertEquals("1", text(c, R.id.etEstNumber));
		// When editing, the number is kept and its field is disabled, and both existing item lines
		// are loaded.
		assertFalse(c.findViewById(R.id.etEstNumber).isEnabled());
		assertEquals("PO-7", text(c, R.id.etPONumber));
		assertEquals(2, ((ListView) c.findViewById(R.id.lvSelectedItems)).getCount());
		type(c, R.id.etPONumber, "PO-8");
		click(c, R.id.tv_Done);
		assertEquals("Estimate saved.", toast());
		back(e, started, c);
		click(e, R.id.back_img);
		// Going back from the details screen after an edit returns isAdded in its result.
		assertTrue(shadowOf(e).getResultIntent().getBooleanExtra("isAdded", false));
		JSONObject s = doc("131");
		assertEquals("PO-8 1 2", s.getString("PONumber") + " " + s.getString("EstimateNumber") + " " + s.getJSONArray("ItemDetails").length());
		// An edit rewrites record 131 in place, so there are still two records.
		assertEquals(2, BackendServer.db.getJSONArray("estimates").length());
	}

	@Test
	public void onlyAPaidInvoiceIsEditedAndItsTotalStaysAtLeastWhatWasPaid() throws Exception {
		// While Bob's invoice is only partly paid (40 of 96), its edit button is hidden.
		assertEquals(View.GONE, bobInvoice().findViewById(R.id.tvEditInvoice).getVisibility());
		// Status "4" plus a second payment of 56 makes 96 paid in full, so the invoice appears
		// under Paid and can be edited.
		doc("132").put("EstimateStatus", "4").getJSONArray("PaymentDetails").put(new JSONObject("{\"PaymentID\":\"153\",\"PaymentType\":\"0\",\"IsRefund\":false,"
				+ "\"IsRefundable\":true,\"TotalAmount\":96,\"Amount\":56,\"PaymentDate\":\"" + LocalDate.now() + "T09:00:00\",\"ChequeNo\":\"\"}"));
		InvoiceListingScreen l = tab("invoices", InvoiceListingScreen.class);
		((RadioButton) l.findViewById(R.id.radioPaid)).setChecked(true);
		row(l, "Bob Smith").performClick();
		InvoiceDetailsScreen d = opened(l, InvoiceDetailsScreen.class);
		click(d, R.id.tvEditInvoice);
		Intent started = next(d);
		CreateQuote c = open(CreateQuote.class, started);
		assertEquals("$96.00", c.tvTotal.getText().toString());

		discount(c, "20");
		// A discount of 20 brings the total to 72, which is below the 96 already paid, so the save
		// is refused and the stored total stays 96.0.
		assertEquals("$72.00", c.tvTotal.getText().toString());
		click(c, R.id.tv_Done);
		assertEquals("The total cannot be less than the amount already paid.", alert());
		assertEquals("96.0", doc("132").getString("Total"));

		addLabour(c);
		// The added 120 line lifts the total to 72 + 120 = 192; the save is accepted, status drops
		// to "3" and 192 - 96 = 96 is left due.
		assertEquals("$192.00", c.tvTotal.getText().toString());
		click(c, R.id.tv_Done);
		assertEquals("Invoice saved.", toast());
		back(d, started, c);
		assertEquals("192.0 3 2", doc("132").getString("Total") + " " + doc("132").getString("EstimateStatus") + " " + doc("132").getJSONArray("ItemDetails").length());
		assertEquals(96, AppConstants.estimateBean.getInvoiceDueAmount(), 0.001);
	}

	@Test
	public void aNewNumberBelowTheNextOneIsRefused() throws Exception {
		CreateQuote c = newEstimate();
		// A client name is put straight into custBean so that the number is the only thing being
		// checked.
		AppConstants.custBean.setCustName("Carol King");
		type(c, R.id.etEstNumber, "2");
		click(c, R.id.tv_Done);
		// Both a number below the next free one (3) and an empty number give the same alert; the
		// form stays open and no record is added.
		assertEquals("This number is already in use. Use a number from 3", alert());
		ok();
		type(c, R.id.etEstNumber, "");
		click(c, R.id.tv_Done);
		assertEquals("This number is already in use. Use a number from 3", alert());
		assertFalse(c.isFinishing());
		assertEquals(2, BackendServer.db.getJSONArray("estimates").length());
	}

	@Test
	public void discardOnLeaveDropsThePhotosAddedThisTime() throws Exception {
		CreateQuote c = newEstimate();
		click(c, R.id.ll_Attachments);
		assertEquals(ListOfEstimatePhotos.class.getName(), next(c).getComponent().getClassName());
		// what PreviewPhotoEstimate keeps after METHOD_ADDPHOTO stored the photo
		BackendServer.db.getJSONArray("attachments").put(new JSONObject("{\"ID\":\"901\",\"Attachment\":\"p.jpg\",\"AttachmentPath\":\"x/p.jpg\",\"InvoiceID\":\"\"}"));
		PhotosBean p = new PhotosBean();
		p.setPhotoID("901");
		p.setPhotoURL("x/p.jpg");
		p.setPhotoName("p.jpg");
		p.setInvoiceID("");
		AppConstants.estimateBean.getPhotoList().add(p);
		AppConstants.estimateBean.getAddedPhotoList().add(p);

		click(c, R.id.tv_Cancel);
		// Choosing Discard on leaving deletes the added photo on the server, empties photoList and
		// closes the form without saving an estimate.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDiscard).performClick();
		idle();
		assertTrue(c.isFinishing());
		assertEquals(0, BackendServer.db.getJSONArray("attachments").length());
		assertEquals(0, AppConstants.estimateBean.getPhotoList().size());
		assertEquals(2, BackendServer.db.getJSONArray("estimates").length());
	}

	@Test
	public void theEstimatePdfIsShownDownloadedAndMailedAndMarkedSent() throws Exception {
		EstimteDetails e = aliceEstimate();
		String url = AppConstants.BASE_URL + "pdf/131.pdf";
		// The viewer loads the PDF path for record 131 under BASE_URL.
		assertTrue(shadowOf((android.webkit.WebView) e.findViewById(R.id.webViewPDF)).getLastLoadedUrl().endsWith(url));
		File pdf = new File(Environment.getExternalStorageDirectory(), "HiHoPDF/EST-1.pdf");
		// A copy is saved under HiHoPDF and named after the InvoiceID; reading it as ISO-8859-1
		// maps each byte to one char, so the text check works on raw PDF bytes.
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").contains("ESTIMATE EST-1"));

		// Sending mails the client address with the saved file attached, then marks the record as
		// mailed and sets its status to "2".
		Intent mail = mail(e, R.id.btnsend);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("alice@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals(Uri.fromFile(pdf.getAbsoluteFile()), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(doc("131").getBoolean("IsMailSend"));
		assertEquals("2", doc("131").getString("EstimateStatus"));
	}

	@Test
	public void anEstimateIsConvertedToAnInvoice() throws Exception {
		EstimteDetails e = aliceEstimate();
		// Converting sets IsInvoice on the record and on estimateBean, puts the status back to "1"
		// and opens the invoice details.
		click(e, R.id.btninvoice);
		assertEquals("Estimate status changed.", toast());
		assertEquals(InvoiceDetailsScreen.class.getName(), next(e).getComponent().getClassName());
		assertTrue(AppConstants.estimateBean.isInvoice());
		assertTrue(doc("131").getBoolean("IsInvoice"));
		assertEquals("1", doc("131").getString("EstimateStatus"));
	}

	@Test
	public void anEstimateTurnsIntoAWorkOrderThatTheWorkerSees() throws Exception {
		EstimteDetails e = aliceEstimate();
		click(e, R.id.btnmore);
		menu(R.id.menu_TurnIntoWorkOrder);
		TurnIntoWorkOrder w = opened(e, TurnIntoWorkOrder.class);
		// The job location is filled in from the client's address, and the job time defaults to
		// 09:00 AM.
		assertEquals("12 Main St", text(w, R.id.etCustlocation));
		type(w, R.id.etJobTitle, "Fit boiler");
		pickDate(w, R.id.etJobDate, LocalDate.of(2027, 1, 20));
		assertEquals("Jan 20, 2027 09:00 AM", text(w, R.id.etJobDate) + " " + text(w, R.id.etJobTime));
		click(w, R.id.btnassignjob);
		AlertDialog d = dialog();
		ListView workers = d.findViewById(R.id.list_worker);
		// The assign dialog lists every worker; ticking Maria ties the job to user 3 in
		// "jobworkers".
		assertEquals("Walter Reed \nMaria Lopez \nTom Baker \n", rows(workers));
		row(workers, "Maria").findViewById(R.id.check_worker).performClick();
		d.findViewById(R.id.tv_worker_done).performClick();
		click(w, R.id.rl_AddAttchment);
		click(w, R.id.tvDone);
		assertEquals("Work order saved.", toast());
		assertTrue(w.isFinishing());
		assertTrue(doc("131").getBoolean("IsWorkOrder"));
		JSONObject job = on("jobs", "JobsName", "Fit boiler");
		// CreatedOn joins the picked date with the default time, and the job attaches the
		// estimate's PDF path.
		assertEquals("2027-01-20T09:00:00 pdf/131.pdf 3", job.get("CreatedOn") + " " + job.get("AttachmentPath") + " " + on("jobworkers", "JobID", job.getString("ID")).get("UserID"));

		// Switching userId to Maria's id shows that the job reaches her jobs screen.
		AppConstants.userId = "3";
		JobsActivity j = open(JobsActivity.class, new Intent());
		idle();
		assertTrue(screen(j).contains("Fit boiler"));

		// Once IsWorkOrder is set, a second attempt only shows the AlertWorkorder message.
		click(e, R.id.btnmore);
		menu(R.id.menu_TurnIntoWorkOrder);
		assertEquals(e.getString(R.string.AlertWorkorder), alert());
	}

	@Test
	public void aPurchaseOrderIsMailedToValidAddressesOnly() throws Exception {
		EstimteDetails e = aliceEstimate();
		click(e, R.id.btnmore);
		menu(R.id.menu_TurnIntoPurchaseOrder);
		TurnIntoPurchaseOrder p = opened(e, TurnIntoPurchaseOrder.class);
		pickDate(p, R.id.etDisplayDeliveryDate, LocalDate.of(2027, 1, 15));
		((EditText) row((ListView) p.findViewById(R.id.itemlist), "Copper pipe").findViewById(R.id.etDimension)).setText("15 mm x 1 m");
		type(p, R.id.etspecialInstuction, "Ring first");
		click(p, R.id.tvNext);
		Intent started = next(p);
		SendEmailActivity s = open(SendEmailActivity.class, started);

		type(s, R.id.etEmailaddress, "bob@");
		click(s, R.id.btnSendEmail);
		// An invalid address is refused with a toast before any request is made, so the store gets
		// no "purchaseorders" array at all.
		assertEquals("\"bob@\" is not a valid email address.", toast());
		assertFalse(BackendServer.db.has("purchaseorders"));

		type(s, R.id.etEmailaddress, "supplier@example.com");
		click(s, R.id.btnSendEmail);
		// A valid address stores the order with the delivery date, the client address as the
		// ship-to, the instructions and the company name, and sending finishes the purchase-order
		// screen.
		assertEquals(s.getString(R.string.PurchaseOrderSuccessMsg), toast());
		back(p, started, s);
		assertTrue(p.isFinishing());
		JSONObject o = BackendServer.db.getJSONArray("purchaseorders").getJSONObject(0);
		assertEquals("Jan 15, 2027|12 Main St|Ring first|Pelvazo Demo Services|supplier@example.com|15 mm x 1 m", o.getString("DeliveryDate") + "|" + o.getString("ShipToAddress")
				+ "|" + o.getString("SpecialInstructions") + "|" + o.getString("CompanyName") + "|" + o.getJSONArray("Emails").getJSONObject(0).getString("Email")
				+ "|" + o.getJSONArray("Items").getJSONObject(1).getString("Dimensions"));
	}

	@Test
	public void invoicesAreListedActiveOrPaidWithMonthTotalsAndSearch() throws Exception {
		LocalDate before = LocalDate.now().minusMonths(2);
		// Alice's document becomes an invoice two months back, paid in full with a single payment
		// of 120.5.
		doc("131").put("IsInvoice", true).put("EstimateStatus", "4").put("InvoiceDate", before + "T10:00:00.000").put("PaymentDetails",
				new JSONArray("[{\"PaymentID\":\"152\",\"PaymentType\":\"0\",\"IsRefund\":false,\"IsRefundable\":true,\"TotalAmount\":120.5,\"Amount\":120.5,\"PaymentDate\":\"" + before + "T11:00:00\",\"ChequeNo\":\"\"}]"));
		InvoiceListingScreen l = tab("invoices", InvoiceListingScreen.class);
		// The default active filter shows only unpaid invoices (Bob), with the month header
		// totalling its rows.
		assertTrue(rows(l), rows(l).startsWith(month(LocalDate.now().minusDays(2)) + " $56.00 \nBob Smith "));
		assertFalse(rows(l).contains("Alice"));

		((RadioButton) l.findViewById(R.id.radioPaid)).setChecked(true);
		assertTrue(rows(l), rows(l).startsWith(month(before) + " $120.50 \nAlice Johnson ") && rows(l).contains("#1 $120.50 Paid"));
		assertFalse(rows(l).contains("Bob"));
		type(l, R.id.etSearch, "bob");
		assertEquals("", rows(l));
		type(l, R.id.etSearch, "alice");
		assertTrue(rows(l).contains("Alice Johnson"));
	}

	@Test
	public void anInvoiceShowsItsPdfAndPaymentsAndIsMailed() throws Exception {
		// IsMailSend is cleared first, so the final assertion shows that sending set it.
		doc("132").put("IsMailSend", false);
		InvoiceDetailsScreen d = bobInvoice();
		assertEquals("#2", text(d, R.id.tvInvoiceHeader));
		assertTrue(shadowOf((android.webkit.WebView) d.findViewById(R.id.webViewPDF)).getLastLoadedUrl().endsWith(AppConstants.BASE_URL + "pdf/132.pdf"));
		click(d, R.id.btnActivity);
		assertEquals(View.VISIBLE, d.findViewById(R.id.llayoutPaymentActivity).getVisibility());
		// The activity list shows the existing payment of 40 as its first row.
		assertTrue(rows((ListView) d.findViewById(R.id.lvPaymentActivity)).startsWith("Payment $40.00 on "));

		Intent mail = mail(d, R.id.btnSend);
		assertEquals("bob@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		File pdf = new File(Environment.getExternalStorageDirectory(), "HiHoPDF/INV-2.pdf");
		assertEquals(Uri.fromFile(pdf.getAbsoluteFile()), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		// The invoice PDF is saved as INV-2 and states the 56 still due.
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").contains("Amount due 56.0"));
		assertTrue(doc("132").getBoolean("IsMailSend"));
	}

	@Test
	public void paymentsArePartialByCheckThenFullAndTheDueAmountAndListFollow() throws Exception {
		InvoiceListingScreen l = tab("invoices", InvoiceListingScreen.class);
		row(l, "Bob Smith").performClick();
		Intent di = next(l);
		InvoiceDetailsScreen d = open(InvoiceDetailsScreen.class, di);
		click(d, R.id.btnPayment);
		Intent pi = next(d);
		PaymentScreen p = open(PaymentScreen.class, pi);
		assertEquals("$56.00", text(p, R.id.tvDueAmount));
		((Switch) p.findViewById(R.id.switchPaymentFull)).setChecked(false);
		EditText amount = p.findViewById(R.id.etPayableAmount);
		for (char ch : "100".toCharArray())
			amount.append(String.valueOf(ch));
		assertEquals("10", amount.getText().toString());
		type(p, R.id.etPayableAmount, "20.5");
		// Remaining is due minus typed amount: 56 - 20.5 = 35.50.
		assertEquals("$35.50", text(p, R.id.tv_RemainingAmount));
		((RadioButton) p.findViewById(R.id.radioCheck)).setChecked(true);
		click(p, R.id.tv_Save);
		// A check payment is refused until a check number is given.
		assertEquals("Please enter the check number.", toast());
		type(p, R.id.etCheckNumber, "1234");
		click(p, R.id.tv_Save);
		back(d, pi, p);
		assertEquals(35.5, AppConstants.estimateBean.getInvoiceDueAmount(), 0.001);
		assertTrue(rows((ListView) d.findViewById(R.id.lvPaymentActivity)).contains("Payment $20.50 on "));
		JSONObject paid = doc("132").getJSONArray("PaymentDetails").getJSONObject(1);
		// The new payment is appended after the existing one at index 1, with type "1" for check,
		// and the invoice becomes status "3".
		assertEquals("20.5 1 1234 3", paid.get("Amount") + " " + paid.get("PaymentType") + " " + paid.get("ChequeNo") + " " + doc("132").get("EstimateStatus"));

		click(d, R.id.btnPayment);
		pi = next(d);
		p = open(PaymentScreen.class, pi);
		assertEquals("$35.50", text(p, R.id.tvDueAmount));
		((RadioButton) p.findViewById(R.id.radioCredit)).setChecked(true);
		click(p, R.id.tv_Save);
		back(d, pi, p);
		assertEquals(0, AppConstants.estimateBean.getInvoiceDueAmount(), 0.001);
		assertEquals("4 2", doc("132").get("EstimateStatus") + " " + doc("132").getJSONArray("PaymentDetails").getJSONObject(2).get("PaymentType"));
		click(d, R.id.back_img);
		back(l, di, d);
		// The paid invoice leaves the active filter empty and shows under Paid with its 96 total.
		assertEquals("", rows(l));
		((RadioButton) l.findViewById(R.id.radioPaid)).setChecked(true);
		assertTrue(rows(l).contains("Bob Smith") && rows(l).contains("$96.00 Paid"));
	}

	@Test
	public void aRefundedPaymentIsNoLongerRefundableAndTheDueAmountFollows() throws Exception {
		InvoiceListingScreen l = tab("invoices", InvoiceListingScreen.class);
		row(l, "Bob Smith").performClick();
		Intent di = next(l);
		InvoiceDetailsScreen d = open(InvoiceDetailsScreen.class, di);
		click(d, R.id.btnActivity);
		ListView pays = d.findViewById(R.id.lvPaymentActivity);
		// Refunding the 40 payment puts the full 96 back as due.
		row(pays, "Payment $40.00").findViewById(R.id.ll_PaymentRefundable).performClick();
		idle();
		assertEquals(96, AppConstants.estimateBean.getInvoiceDueAmount(), 0.001);
		// Neither the refunded payment nor the refund row it creates offers a refund again.
		assertEquals(View.GONE, row(pays, "Payment $40.00").findViewById(R.id.ll_PaymentRefundable).getVisibility());
		assertEquals(View.GONE, row(pays, "Refund $40.00").findViewById(R.id.ll_PaymentRefundable).getVisibility());
		JSONArray s = doc("132").getJSONArray("PaymentDetails");
		// The original payment is stored as not refundable, and the refund is appended as an entry
		// of -40.
		assertFalse(s.getJSONObject(0).getBoolean("IsRefundable"));
		assertEquals(-40, s.getJSONObject(1).getDouble("Amount"), 0.001);
		// With nothing paid any more, the status goes back to "1", so the list shows Bob as
		// Invoiced.
		assertEquals("1", doc("132").getString("EstimateStatus"));

		click(d, R.id.back_img);
		back(l, di, d);
		assertTrue(rows(l), rows(l).contains("Bob Smith") && rows(l).contains("$96.00 Invoiced"));
	}

	@Test
	public void theCurrentContractEditedIsSavedWithTheEstimate() throws Exception {
		CreateQuote c = newEstimate();
		clientAndItem(c);
		// The contract screen's title and description are returned to the form, and the title is
		// what is shown and saved as ContractName.
		form(c, R.id.rl_contract, EditContractActivity.class, R.id.etContractTitle, "Loft conversion terms", R.id.etContractDesc, "Stairs and dormer included.",
				R.id.tv_donecontract);
		assertEquals("Loft conversion terms", text(c, R.id.tvgenericcontract));
		click(c, R.id.tv_Done);
		assertEquals("Estimate saved.", toast());
		assertEquals("Loft conversion terms", doc(AppConstants.estimateBean.getEstID()).getString("ContractName"));
	}
}
