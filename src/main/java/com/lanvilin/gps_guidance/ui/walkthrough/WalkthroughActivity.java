/*
 * Runs a five-page onboarding pager. Each page is a fragment showing a phone or tablet image,
 * while a shared title and message above the pager fade out during a scroll and are refreshed when
 * a page settles. Touches anywhere on the screen start a fake drag, and a GestureDetector turns
 * horizontal scrolls into pager movement. On a settled page, a tap may be simulated on the page
 * image at a hint position. Finishing, by button or back press, records in preferences that the
 * walkthrough was shown, then opens either the startup activity or AuthActivity, depending on
 * whether an access token exists.
 */
package com.lanvilin.gps_guidance.ui.walkthrough;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvilin.gps_guidance.lanviLinApplication;
import com.lanvilin.gps_guidance.utils.TouchSimulator;
import com.lanvilin.gps_guidance.view.custom.FixedTimeScroller;
import com.lanvilin.task_manager.authorization.AuthActivity;
import com.lanvilin.task_manager.core.ChooseActivity;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.utils.JSONObjectBuilder;
import com.alvorix.lanvilin.utils.Localization;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;

import mobi.lanvilin.i18n.LocalizationHelper;

public class WalkthroughActivity extends AppCompatActivity
      implements ViewPager.OnPageChangeListener, GestureDetector.OnGestureListener {

  protected static final String ACTIVITY_NAME = "Activity Name";

  /**
   * Preference key read by isShown and set to true by finishWalkthrough.
   */
  private static final String PREF_WALKTHROUGH_SHOWN = "pref_walkthrough_shown";
  private static final int PAGE_COUNT = 5;
  private static final int PAGE_CHANGE_ANIM_TIME = 500;
  /**
   * Row 0 holds titles, row 1 messages, row 2 phone images and row 3 tablet images; the column is
   * the page index, so every row needs PAGE_COUNT entries.
   */
  private static final int[][] PAGE_DATA = {
        {
              R.string.walkthrough_info_ef_title1,
              R.string.walkthrough_info_ef_title2,
              R.string.walkthrough_info_ef_title3,
              R.string.walkthrough_info_ef_title5,
              R.string.walkthrough_info_ef_title6
        },
        {
              R.string.walkthrough_info_ef_message1,
              R.string.walkthrough_info_ef_message2,
              R.string.walkthrough_info_ef_message3,
              R.string.walkthrough_info_ef_message5,
              R.string.walkthrough_info_ef_message6
        },
        {
              R.drawable.walkthrough_phone_slide1,
              R.drawable.walkthrough_phone_slide2,
              R.drawable.walkthrough_phone_slide3,
              R.drawable.walkthrough_phone_slide5,
              R.drawable.walkthrough_phone_slide6
        },
        {
              R.drawable.walkthrough_tablet_slide1,
              R.drawable.walkthrough_tablet_slide2,
              R.drawable.walkthrough_tablet_slide3,
              R.drawable.walkthrough_tablet_slide5,
              R.drawable.walkthrough_tablet_slide6
        },
  };

  private ViewPager pager;
  private Button btnFinish;
  private Button btnNext;
  private TextView tvInfoTitle;
  private TextView tvInfoMessage;

  private GestureDetector gestureDetector;
  private TouchSimulator touchSimulator;
  private ScrollView infoContainer;

  private TypedArray hintX;
  private TypedArray hintY;

  /**
   * Scroll direction: 1 is forward, -1 is back and 0 is not yet known. It is set by the Next
   * button or the first scroll frame, and reset to 0 when a page settles.
   */
  private int pageScrollDirection = 0;
  /**
   * The last settled page, used to tell Next from Prev and to name the page in analytics events.
   */
  private int currentSlide = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Set before super.onCreate: phones are locked to portrait, while other devices take the
    // orientation of the activity behind.
    setRequestedOrientation(
          lanviLinApplication.isPhone ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_BEHIND);
    super.onCreate(savedInstanceState);
    LocalizationHelper.instance().setLocale(Localization.getLocale(lanviLinSettings.getAppLocalization()));
    setContentView(R.layout.activity_walkthrough);

    infoContainer = (ScrollView) findViewById(R.id.info_container);
    tvInfoTitle   = (TextView) findViewById(R.id.tv_info_title);
    tvInfoMessage = (TextView) findViewById(R.id.tv_info_message);
    pager         = (ViewPager) findViewById(R.id.pager);

    CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.pager_indicator);
    btnFinish  = (Button) findViewById(R.id.btn_finish);
    btnNext    = (Button) findViewById(R.id.btn_next);

    pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
      @Override
      public Fragment getItem(int position) {
        // Only the image row, chosen by device type, feeds the fragments; titles and messages are
        // set on the activity's own views.
        return WalkthroughFragment.newInstance(PAGE_DATA[lanviLinApplication.isPhone ? 2 : 3][position]);
      }

      @Override
      public int getCount() {
        return PAGE_COUNT;
      }
    });
    // Replace the pager's scroller so page changes animate over a fixed time
    try {
      // Swaps ViewPager's private scroller through reflection; if the field is missing or
      // inaccessible, the exception is ignored and the default scroll timing stays.
      Field mScroller;
      mScroller = ViewPager.class.getDeclaredField("mScroller");
      mScroller.setAccessible(true);
      mScroller.set(pager, new FixedTimeScroller(WalkthroughActivity.this, new LinearInterpolator(), PAGE_CHANGE_ANIM_TIME));
    }catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {}

    indicator.setViewPager(pager);
    indicator.setOnPageChangeListener(this);

    btnFinish.setOnClickListener(v -> finishWalkthrough());

    btnNext.setOnClickListener(v -> {
      // Setting the direction before moving lets onPageScrolled fade the right way without
      // inferring it from the position.
      pageScrollDirection = 1;
      pager.setCurrentItem(pager.getCurrentItem() + 1);
    });

    gestureDetector = new GestureDetector(this, this);
    touchSimulator = new TouchSimulator(this);
    hintX = getResources().obtainTypedArray(R.array.walkthrough_hint_x);
    hintY = getResources().obtainTypedArray(R.array.walkthrough_hint_y);

    AppboyHelper.logMixpanelParamEvents(this, "Viewed Activity",
          new JSONObjectBuilder()
                .put(ACTIVITY_NAME, this.getClass().getSimpleName())
                .build());
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // An offset strictly between 0 and 1 means the pager is mid-scroll; 0 means a page is aligned.
    if (positionOffset > 0 && positionOffset < 1) {
      if (pageScrollDirection == 0) {
        // Position is the left-hand page of the pair on screen. Swiping back from page 3 gives
        // position 2, which is less than current item 3, so -1; swiping forward from page 3 gives
        // position 3, so 1.
        pageScrollDirection = position < pager.getCurrentItem() ? -1 : 1;
      }

      // In both directions the alpha starts near 1 and falls toward 0 as the new page comes in.
      // Going forward with offset 0.25 gives 0.75; going back, the offset runs from 1 down to 0
      // and is used as the alpha directly.
      float alpha = pageScrollDirection == -1 ? positionOffset : 1 - positionOffset;
      infoContainer.setAlpha(alpha);
      touchSimulator.cancel();

      // With five pages this holds when scrolling between pages 3 and 4. The finish button then
      // slides right by offset times the Next button width while Next fades; at offset 0.5 with a
      // 200px Next button, that is a 100px shift and an alpha of 0.5.
      boolean onSecondLastPage = position == pager.getAdapter().getCount() - 2 && positionOffset > 0;
      btnFinish.setTranslationX(onSecondLastPage ? (positionOffset * btnNext.getWidth()) : 0);
      btnFinish.setCompoundDrawablesWithIntrinsicBounds(0, 0,
            onSecondLastPage ? R.drawable.ic_right_arrow : 0, 0);
      btnNext.setAlpha(onSecondLastPage ? 1 - positionOffset : 1.0f);
    } else if (pager.getCurrentItem() == position) {
      // Titles and messages are passed through LocalizationHelper and rendered as HTML.
      tvInfoTitle.setText(Html.fromHtml(LocalizationHelper.instance().translate(getResources().getString(PAGE_DATA[0][pager.getCurrentItem()]))));
      tvInfoMessage.setText(Html.fromHtml(LocalizationHelper.instance().translate(getResources().getString(PAGE_DATA[1][pager.getCurrentItem()]))));

      pageScrollDirection = 0;

      infoContainer.setScaleX(1);
      infoContainer.setScaleY(1);
      infoContainer
            .animate()
            .alpha(1)
            .setDuration(PAGE_CHANGE_ANIM_TIME)
            .start();

      // -1 is the default for pages with no hint entry; a tap is simulated only when both
      // coordinates are present.
      float hintPosX = hintX.getFloat(position, -1);
      float hintPosY = hintY.getFloat(position, -1);

      if (hintPosX != -1 && hintPosY != -1) {
        // Tag under which FragmentPagerAdapter stores the page fragment
        String mFragmentTag = "android:switcher:" + R.id.pager + ":" + position;
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        Fragment fragmentPage = fm.findFragmentByTag(mFragmentTag);

        if (fragmentPage != null && fragmentPage.getView() != null) {
          // The tap is simulated on the first child of the page's root view at the hint
          // coordinates.
          touchSimulator.simulateClick(((ViewGroup) fragmentPage.getView()).getChildAt(0), hintPosX, hintPosY, true);
        }
      }

      // On the last page the finish button shows the arrow and Next is hidden.
      btnFinish.setCompoundDrawablesWithIntrinsicBounds(0, 0, isOnLastPage() ? R.drawable.ic_right_arrow : 0, 0);
      btnNext.setVisibility(isOnLastPage() ? View.INVISIBLE : View.VISIBLE);

      // Logged before currentSlide is updated, so the event names the page being left: moving from
      // page 1 to page 2 logs "Next" with page 1's title. A repeat settle on the same page logs
      // nothing.
      if (position > currentSlide) {
        logWalkthroughEvent("Next");
      } else if (pager.getCurrentItem() < currentSlide) {
        logWalkthroughEvent("Prev");
      }

      currentSlide = position;
    }
  }

  @Override
  public void onPageSelected(int position) {
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public boolean onDown(MotionEvent e) {
    return false;
  }

  @Override
  public void onShowPress(MotionEvent e) {
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    return false;
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    // Only scrolls that are mostly horizontal, and only during a fake drag, move the pager.
    // distanceX is the previous position minus the current one, so negating it drags in the
    // finger's direction.
    if (Math.abs(distanceX) > Math.abs(distanceY) && pager.isFakeDragging()) {
      pager.fakeDragBy(-distanceX);
      return true;
    }
    return false;
  }

  @Override
  public void onLongPress(MotionEvent e) {
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    return false;
  }

  // Swipes anywhere on the screen drive the pager through a fake drag
  @Override
  public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
    // ACTION_DOWN starts a fake drag and ACTION_UP ends it so the pager settles on a page. Events
    // the detector consumes are not passed on to the views below.
    if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !pager.isFakeDragging()) {
      pager.beginFakeDrag();
    } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && pager.isFakeDragging()) {
      pager.endFakeDrag();
    }
    return gestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
  }

  public boolean isOnLastPage() {
    // Relies on the adapter set in onCreate.
    return pager.getCurrentItem() == pager.getAdapter().getCount() - 1;
  }

  public void finishWalkthrough() {
    // Uses currentSlide, so the event names the last settled page.
    logWalkthroughEvent("Login");

    PreferenceManager
          .getDefaultSharedPreferences(WalkthroughActivity.this)
          .edit()
          .putBoolean(PREF_WALKTHROUGH_SHOWN, true)
          .apply();
    // With a saved access token the user goes to the startup activity chosen by ChooseActivity;
    // otherwise to AuthActivity.
    Intent intent = new Intent(this, lanviLinSettings.isAccessTokenExist() ? ChooseActivity.getStartupActivityClass(this) : AuthActivity.class);
    startActivity(intent);
    // Finishing removes the walkthrough from the back stack.
    finish();
  }

  protected void logWalkthroughEvent(String action) {
    AppboyHelper.logMixpanelParamEvents(this, "Walkthrough",
          new JSONObjectBuilder()
                .put("Page name", getString(PAGE_DATA[0][currentSlide]))
                .put("Action", action)
                .build());
  }

  /**
   * Returns false until finishWalkthrough has stored the flag.
   */
  public static boolean isShown(Context context) {
    return PreferenceManager
          .getDefaultSharedPreferences(context)
          .getBoolean(PREF_WALKTHROUGH_SHOWN, false);
  }

  @Override
  public void onBackPressed() {
    // Back completes the whole walkthrough rather than returning to the previous page.
    finishWalkthrough();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Typed arrays from obtainTypedArray must be recycled. The null checks cover an onCreate that
    // stopped before they were obtained.
    if (hintX != null) {
      hintX.recycle();
    }
    if (hintY != null) {
      hintY.recycle();
    }
  }
}
