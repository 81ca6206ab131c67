/*
 * Launches WWBindiBaby under Robolectric and prints what it does. If nothing was started for
 * result, it prints the download dialog and, given the "pick" property, the view intent started by
 * that item. Otherwise it prints the wizard intent and the loaded picture names, then answers. The
 * "wizard" property must be set before setup so the activity can resolve the wizard.
 */
package com.ixvinor.wwbindibaby;

import android.app.Activity;
import android.content.Intent;

import com.ixvinor.wallpaperwizardrii.WallpaperWizardrii;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

// The host's part: launches WWBindiBaby and prints what it shows and starts.
@RunWith(RobolectricTestRunner.class)
public class Launch
{
	@Test
	public void launch() throws Exception
	{
		// Only the exact value "installed" registers the wizard; any other value or none leaves it
		// unresolvable.
		if("installed".equals(System.getProperty("wizard")))
		{
			WallpaperWizardrii.install(true);
		}
		ActivityController<WWBindiBaby> controller = Robolectric.buildActivity(WWBindiBaby.class).setup();
		WWBindiBaby pack = controller.get();
		IntentForResult started = shadowOf(pack).getNextStartedActivityForResult();
		// Null here means the pack started nothing for result, so it is expected to have shown its
		// dialog instead.
		if(started == null)
		{
			ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			System.out.println("dialog: " + dialog.getTitle() + " " + Arrays.toString(dialog.getItems()));
			if(System.getProperty("pick") != null)
			{
				dialog.clickOnItem(Arrays.asList(dialog.getItems()).indexOf(System.getProperty("pick")));
				Intent view = shadowOf(pack).getNextStartedActivity();
				System.out.println("started: " + view.getAction() + " " + view.getData() + ", finishing: " + pack.isFinishing());
			}
			return;
		}
		// Any value but "CANCELED", including no property, answers RESULT_OK.
		boolean ok = !"CANCELED".equals(System.getProperty("result"));
		System.out.println("started for result " + started.requestCode + ": " + started.intent.toUri(0));
		// answer delivers the result back to the pack, so the finishing flag printed next reflects
		// how the pack handled it.
		System.out.println("wizard loaded: " + WallpaperWizardrii.answer(pack, started, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED));
		System.out.println("answered RESULT_" + (ok ? "OK" : "CANCELED") + ", finishing: " + pack.isFinishing());
		if(!ok)
		{
			// Driving the activity through onRestart is what makes the pack start the wizard a
			// second time.
			controller.pause().stop().restart();
			started = shadowOf(pack).getNextStartedActivityForResult();
			System.out.println("restarted, started again: " + started.intent.toUri(0));
		}
	}
}
