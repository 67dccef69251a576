/*
 * Tests of image upload on WebViewActivity2: chosePic and openCamera start a picker or the camera,
 * and the result goes to mUploadMessage, the ValueCallback the page holds. MediaRows is registered
 * under the media authority, so the page's path lookup for a picked image reads rows the test
 * controls. Answers are collected in order, so a null entry means the page answered null.
 */
package com.landetec.invest;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import com.landetec.invest.activity.WebViewActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
	/**
	 * Keeps every delivered value in order, nulls included.
	 */
	final List<Uri> answers = new ArrayList<Uri>();
	final ValueCallback<Uri> answer = new ValueCallback<Uri>() {
		public void onReceiveValue(Uri value) { answers.add(value); }
	};
	static final String MEDIA = "com.android.providers.media.documents";
	WebViewActivity2 page;

	/** Stands in for the system's MediaStore: image 42 has a path, any other id a row without one. */
	public static class MediaRows extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// args[0] is the first selection argument: "42" gets a path, any other id a null one.
			// The row holds a single value, so the query must ask for exactly one column.
			cursor.addRow(new Object[] { "42".equals(args[0]) ? "/sdcard/DCIM/42.jpg" : null });
			return cursor;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void openPage() {
		// Registered before the page opens, under media, the authority MediaStore queries go to.
		Robolectric.setupContentProvider(MediaRows.class, "media");
		page = PageTest.page(WebViewActivity2.class, "0").get();
	}

	Intent pick(String authority, String documentId) {
		// Set before each pick because the page clears it after answering, as checked below.
		page.mUploadMessage = answer;
		page.chosePic();
		Intent chooser = shadowOf(page).getNextStartedActivity();
		Uri document = DocumentsContract.buildDocumentUri(authority, documentId);
		// Returns the chooser as if the user picked a document URI built from the given authority
		// and id, such as media documents with image:42.
		shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(document));
		return chooser;
	}

	@Test
	public void pickedImageComesBackAsItsFile() {
		Intent chooser = pick(MEDIA, "image:42");
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		// image:42 resolves through MediaRows to /sdcard/DCIM/42.jpg and comes back as a file URI;
		// the callback is then cleared.
		assertEquals(Uri.fromFile(new File("/sdcard/DCIM/42.jpg")), answers.get(0));
		assertNull(page.mUploadMessage);
	}

	@Test
	public void rowWithoutPathAnswersNullWithToast() {
		pick(MEDIA, "image:43");
		// A row without a path answers null and shows the 系统错误 toast.
		assertNull(answers.get(0));
		assertEquals("系统错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void documentOutsideMediaImagesAnswersNull() {
		// Downloads documents, with a plain or msf: id, are not looked up as media images; each
		// answers null.
		pick("com.android.providers.downloads.documents", "42");
		pick("com.android.providers.downloads.documents", "msf:42");
		assertEquals(Arrays.asList(null, null), answers);
	}

	@Test
	public void cameraAnswersItsFileOnlyWhenTaken() {
		page.mUploadMessage = answer;
		page.openCamera();
		ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// A camera result carries no data; the page answers the URI it put in EXTRA_OUTPUT, a file
		// under /investapp/temp/.
		shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);
		Uri photo = answers.get(0);
		assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), photo);
		assertTrue(photo.getPath().contains("/investapp/temp/"));

		page.mUploadMessage = answer;
		page.openCamera();
		// Cancelling still answers the callback, with null.
		shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(answers.get(1));
	}
}
