package com.lanlevio.social.networks.messengers;

import static com.lanlevio.social.networks.messengers.SitesTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CodeLockTest
{
	private static final int[] KEYS = {R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5,
		R.id.num6, R.id.num7, R.id.num8, R.id.num9};

	/** The code screen that MainActivity started last, with the from_where it was given. */
	private static password opened(MainActivity activity, int fromWhere)
	{
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(password.class.getName(), intent.getComponent().getClassName());
		assertEquals(fromWhere, intent.getIntExtra("from_where", -1));
		return Robolectric.buildActivity(password.class, intent).setup().get();
	}

	private static password fromMenu(MainActivity activity, int item, int fromWhere)
	{
		((Toolbar) activity.findViewById(R.id.toolbarmainac)).getMenu().performIdentifierAction(item, 0);
		return opened(activity, fromWhere);
	}

	/** Presses the keys of digits; 'd' is delete and 'c' clear. */
	private static void type(password screen, String keys)
	{
		for (char key : keys.toCharArray())
		{
			int id = key == 'd' ? R.id.numd : key == 'c' ? R.id.numc : KEYS[key - '0'];
			screen.findViewById(id).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean showsWrongCode(password screen)
	{
		TextView snackbar = screen.findViewById(R.id.snackbar_text);
		return snackbar != null && snackbar.getText().toString().equals("Wrong code, try again");
	}

	private static String stored()
	{
		WebViewDbHelper settings = new WebViewDbHelper(RuntimeEnvironment.getApplication());
		return settings.getSetting(0) + " " + settings.getSetting(1) + settings.getSetting(2)
			+ settings.getSetting(3) + settings.getSetting(4);
	}

	@Test
	public void aSetCodeLocksTheNextStart()
	{
		MainActivity activity = start();
		assertNull(shadowOf(activity).getNextStartedActivity());
		password setting = fromMenu(activity, R.id.lock, 1);
		type(setting, "12341235");
		assertTrue(showsWrongCode(setting));
		assertEquals("false 0000", stored());
		type(setting, "1234");
		assertTrue(setting.isFinishing());
		assertEquals("true 1234", stored());

		password lock = opened(start(), 2);
		type(lock, "9999");
		assertTrue(showsWrongCode(lock));
		lock.onBackPressed();
		assertFalse(lock.isFinishing());
		type(lock, "1234");
		assertTrue(lock.isFinishing());
	}

	@Test
	public void theCodeIsChangedAndRemovedWithTheOldCode()
	{
		WebViewDbHelper settings = new WebViewDbHelper(RuntimeEnvironment.getApplication());
		settings.updateSetting(0, "true");
		for (int i = 1; i <= 4; i++)
		{
			settings.updateSetting(i, String.valueOf(i));
		}
		MainActivity activity = start();
		type(opened(activity, 2), "1234");

		password change = fromMenu(activity, R.id.lock, 0);
		type(change, "5678");
		assertTrue(showsWrongCode(change));
		type(change, "123456785678");
		assertTrue(change.isFinishing());
		assertEquals("true 5678", stored());

		password remove = fromMenu(activity, R.id.unlock, 3);
		type(remove, "1234");
		assertEquals("true 5678", stored());
		type(remove, "5678");
		assertTrue(remove.isFinishing());
		assertEquals("false 5678", stored());
		assertNull(shadowOf(start()).getNextStartedActivity());
	}

	private static password settingScreen()
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), password.class).putExtra("from_where", 1);
		return Robolectric.buildActivity(password.class, intent).setup().get();
	}

	@Test
	public void aCorrectedRepeatStillSetsTheCodeAndBackAtTheFirstStepCloses()
	{
		password setting = settingScreen();
		type(setting, "1234" + "129d34");
		assertTrue(setting.isFinishing());
		assertEquals("true 1234", stored());

		setting = settingScreen();
		type(setting, "2468" + "24c2468");
		assertTrue(setting.isFinishing());
		assertEquals("true 2468", stored());

		setting = settingScreen();
		type(setting, "12");
		setting.onBackPressed();
		assertTrue(setting.isFinishing());
		assertEquals("true 2468", stored());
	}
}
