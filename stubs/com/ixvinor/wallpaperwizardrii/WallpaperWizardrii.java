// Stand-in for the Wallpaper Wizardrii app, another program: it installs itself in Robolectric's
// package manager and answers a picture pack's intent. It sets no wallpaper and shows nothing.
package com.ixvinor.wallpaperwizardrii;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class WallpaperWizardrii
{
	// Registers an activity of this package for the wizard's action, in CATEGORY_DEFAULT when asDefault.
	public static void install(boolean asDefault)
	{
		ComponentName component = new ComponentName("com.ixvinor.wallpaperwizardrii", "WallpaperWizardrii");
		ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packageManager.addActivityIfNotPresent(component);
		IntentFilter filter = new IntentFilter("com.ixvinor.wallpaperwizardrii.action.SET_WALLPAPER");
		if(asDefault)
		{
			filter.addCategory(Intent.CATEGORY_DEFAULT);
		}
		packageManager.addIntentFilterForActivity(component, filter);
	}

	// Loads the pack's pictures, hands it resultCode and returns the pictures' entry names.
	public static List<String> answer(Activity pack, IntentForResult started, int resultCode) throws Exception
	{
		Context packContext = pack.createPackageContext(started.intent.getStringExtra("packageName"), 0);
		List<String> names = new ArrayList<>();
		for(int id : started.intent.getIntArrayExtra("intResIDs"))
		{
			packContext.getDrawable(id);
			names.add(packContext.getResources().getResourceEntryName(id));
		}
		shadowOf(pack).receiveResult(started.intent, resultCode, null);
		return names;
	}
}
