/*
 * Robolectric tests of WWBindiBaby against the wizard registered by WallpaperWizardrii.install.
 * Without a wizard that resolves with CATEGORY_DEFAULT, the pack shows a two-item download dialog,
 * and each item opens a view link and finishes. With one, it starts the wizard for result, request
 * code 1, and passes its package name and picture ids. It finishes on RESULT_OK but stays on
 * cancel, and it relaunches the wizard or dialog on restart. Each test calls install before launch
 * because the pack decides during setup.
 */
package com.ixvinor.wwbindibaby;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;

import com.ixvinor.wallpaperwizardrii.WallpaperWizardrii;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WWBindiBabyTest
{
	/**
	 * setup runs the activity through create, start and resume, so the dialog or the start for
	 * result already exists when this returns.
	 */
	private static ActivityController<WWBindiBaby> launch()
	{
		return Robolectric.buildActivity(WWBindiBaby.class).setup();
	}

	/**
	 * The icon check requires the dialog to have an icon drawable set, not just a title and items.
	 */
	private static void assertDownloadDialog()
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Get Wallpaper Wizardrii", shadowOf(dialog).getTitle());
		assertArrayEquals(new CharSequence[]{"Internet", "Market"}, shadowOf(dialog).getItems());
		assertNotNull(((ImageView) dialog.findViewById(android.R.id.icon)).getDrawable());
	}

	@Test
	public void withoutWizardOffersDownload()
	{
		assertNotNull(launch().get().findViewById(R.id.mainView));
		assertDownloadDialog();
	}

	@Test
	public void downloadItemsOpenTheirLinkAndFinish()
	{
		// Indices follow the dialog's item order: item 0, "Internet", opens the first link and
		// item 1, "Market", the second.
		String[] links = {"http://downloads.example/download/download.htm", "market://details?id=com.ixvinor.wallpaperwizardrii"};
		for(int item = 0; item < links.length; item++)
		{
			// A fresh activity per item, since clicking finishes the previous one.
			WWBindiBaby pack = launch().get();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
			Intent started = shadowOf(pack).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, started.getAction());
			assertEquals(links[item], started.getDataString());
			assertTrue(pack.isFinishing());
		}
	}

	@Test
	public void handsPicturesToWizard() throws Exception
	{
		WallpaperWizardrii.install(true);
		WWBindiBaby pack = launch().get();
		IntentForResult started = shadowOf(pack).getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		assertEquals(pack.getPackageName(), started.intent.getStringExtra("packageName"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The nine entry names are resolved through the pack's own package context from the ids it
		// put in intResIDs, in array order.
		assertEquals(Arrays.asList("pic1", "pic2", "pic3", "pic4", "pic5", "pic6", "pic7", "pic8", "pic9"),
			WallpaperWizardrii.answer(pack, started, Activity.RESULT_OK));
		assertTrue(pack.isFinishing());
	}

	@Test
	public void cancelKeepsPackAndRestartRelaunchesWizard() throws Exception
	{
		WallpaperWizardrii.install(true);
		ActivityController<WWBindiBaby> controller = launch();
		IntentForResult first = shadowOf(controller.get()).getNextStartedActivityForResult();
		// Cancelling still returns the names, kept to check that the relaunch sends the same
		// pictures.
		List<String> pictures = WallpaperWizardrii.answer(controller.get(), first, Activity.RESULT_CANCELED);
		assertFalse(controller.get().isFinishing());
		controller.pause().stop().restart();
		IntentForResult again = shadowOf(controller.get()).getNextStartedActivityForResult();
		assertEquals(1, again.requestCode);
		// Exact equality means CLEAR_TOP is the only flag set on the relaunch intent.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, again.intent.getFlags());
		assertEquals(pictures, WallpaperWizardrii.answer(controller.get(), again, Activity.RESULT_CANCELED));
	}

	@Test
	public void restartWithoutWizardOffersDownloadAgain()
	{
		ActivityController<WWBindiBaby> controller = launch();
		AlertDialog open = ShadowAlertDialog.getLatestAlertDialog();
		controller.pause().stop().restart();
		// A restart while the dialog still shows must not build a second one; only after dismissal
		// does the next restart show a new dialog.
		assertSame(open, ShadowAlertDialog.getLatestAlertDialog());
		open.dismiss();
		controller.pause().stop().restart();
		assertDownloadDialog();
	}

	@Test
	public void wizardWithoutDefaultCategoryIsNotCallable()
	{
		// Without CATEGORY_DEFAULT the filter does not match an implicit start, so the pack treats
		// the wizard as absent.
		WallpaperWizardrii.install(false);
		assertNull(shadowOf(launch().get()).getNextStartedActivityForResult());
		assertDownloadDialog();
	}
}
