package com.prilania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.prilania.util.SysApplication;
import com.prilania.widget.StrericWheelAdapter;
import com.prilania.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wheel's drag (school/district pickers) and SysApplication's stack (login/register flow). */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {
	private WheelView wheel;
	private int itemHeight;

	@Before
	public void setUp() {
		SysApplication.getInstance().exit();
		wheel = new WheelView(RuntimeEnvironment.getApplication());
		wheel.setAdapter(new StrericWheelAdapter(new String[] { "a", "b", "c", "d" }));
		wheel.setCurrentItem(0);
		wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
		itemHeight = wheel.getMeasuredHeight() / 5; // the wheel shows five rows
	}

	/** A vertical drag by dy pixels (positive = finger moves down), in small steps. */
	private void drag(float dy) {
		long t = SystemClock.uptimeMillis();
		float y = 400;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, y, 0));
		for (int i = 1; i <= 10; i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 150, y + dy * i / 10, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 150, y + dy, 0));
	}

	@Test
	public void cyclicWheelDragMovesByWholeItemsAndWraps() {
		wheel.setCyclic(true);
		drag(-itemHeight);
		assertEquals("b", wheel.getCurrentItemValue());
		drag(2 * itemHeight);
		assertEquals("d", wheel.getCurrentItemValue());
		drag(-2 * itemHeight);
		assertEquals("b", wheel.getCurrentItemValue());
	}

	@Test
	public void nonCyclicWheelDragClampsAtTheEnds() {
		wheel.setCyclic(false);
		drag(2 * itemHeight);
		assertEquals("a", wheel.getCurrentItemValue());
		drag(-2 * itemHeight);
		assertEquals("c", wheel.getCurrentItemValue());
		drag(-6 * itemHeight);
		assertEquals("d", wheel.getCurrentItemValue());
	}

	@Test
	public void sysApplicationClosesTheNewestScreens() {
		Activity[] a = new Activity[5];
		for (int i = 0; i < a.length; i++) {
			a[i] = Robolectric.buildActivity(Activity.class).create().get();
			SysApplication.getInstance().addActivity(a[i]);
		}
		SysApplication.getInstance().removeTopActivity();
		assertTrue(a[4].isFinishing());
		assertFalse(a[3].isFinishing());
		SysApplication.getInstance().removeTriActivity();
		assertTrue(a[3].isFinishing() && a[2].isFinishing() && a[1].isFinishing());
		assertFalse(a[0].isFinishing());
		SysApplication.getInstance().exit();
		assertTrue(a[0].isFinishing());
	}
}
