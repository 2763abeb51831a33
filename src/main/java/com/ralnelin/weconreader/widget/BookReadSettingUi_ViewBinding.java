/*
 * Connects the views of a reading-settings layout to the fields and click handlers of a
 * BookReadSettingUi target, using ButterKnife's helpers. The constructor finds each view by id
 * inside the source view and stores it in a target field. For each clickable view it also keeps
 * the view in a private field of this class and attaches a DebouncingOnClickListener that passes
 * the click to one of the target's handler methods. unbind reverses this: it nulls the target's
 * fields, removes each listener it attached and drops the target, so it can succeed only once.
 */
package com.ralnelin.weconreader.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnelin.weconreader.R;

public class BookReadSettingUi_ViewBinding<T extends BookReadSettingUi> implements Unbinder {
  /**
   * The object whose fields are filled. It is set in the constructor and cleared at the end of
   * unbind, which uses null here to detect a second unbind.
   */
  protected T target;

  /**
   * Each private View field below holds one view that got a click listener in the constructor.
   * This lets unbind remove that listener even for views the target keeps no field for, such as
   * tv_SettingMore and the eight background views.
   */
  private View viewSettingMenuLayout;

  private View viewLightSystem;

  private View viewFontSizeMinus;

  private View viewFontSizeAdd;

  private View viewLineSpaceMax;

  private View viewLineSpaceSecond;

  private View viewLineSpaceThird;

  private View viewLineSpaceMin;

  private View viewCurFontName;

  private View viewEyesMode;

  private View viewAuthorPanel;

  private View viewSettingMore;

  private View viewReadBg1;

  private View viewReadBg2;

  private View viewReadBg3;

  private View viewReadBg4;

  private View viewReadBg5;

  private View viewReadBg6;

  private View viewReadBg7;

  private View viewReadBg8;

  private View viewLightLabel;

  private View viewPreviousChapter;

  private View viewNextChapter;

  private View viewBookChapter;

  private View viewReadConfig;

  /**
   * Must run on the UI thread, and every lookup is required. If an id is missing from source, or a
   * view is not the expected class, the library throws IllegalStateException and the description
   * string (for example "field 'settingMenuLayout' and method 'onClick'") names the failing
   * member. Binding then stops part way, with the earlier fields already set.
   */
  @UiThread
  public BookReadSettingUi_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // settingMenuLayout is typed as a plain View on the target, so no cast is done. The same view
    // is also kept in viewSettingMenuLayout for unbind.
    view = Utils.findRequiredView(source, R.id.lo_reading_setting, "field 'settingMenuLayout' and method 'onClick'");
    target.settingMenuLayout = view;
    viewSettingMenuLayout = view;
    // The library's debouncing listener ignores clicks that arrive before its posted re-enable
    // step runs. It then calls doClick, which hands the clicked view to the target unchanged.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that only need a field use findRequiredViewAsType, which finds and casts in one call.
    target.linearLayout_ReadConfig = Utils.findRequiredViewAsType(source, R.id.linearLayout_ReadConfig, "field 'linearLayout_ReadConfig'", LinearLayout.class);
    target.linearLayout_FunctionBar = Utils.findRequiredViewAsType(source, R.id.linearLayout_FunctionBar, "field 'linearLayout_FunctionBar'", LinearLayout.class);
    target.textView_Light = Utils.findRequiredViewAsType(source, R.id.textView_Light, "field 'textView_Light'", TextView.class);
    target.seekBar_Light = Utils.findRequiredViewAsType(source, R.id.seekBar_Light, "field 'seekBar_Light'", SeekBar.class);
    // Views that need both a typed field and a listener are found once as a plain View and then
    // cast with castView. The uncast reference is what gets the listener and is stored for unbind.
    view = Utils.findRequiredView(source, R.id.tv_LightSystem, "field 'tv_LightSystem' and method 'onClickLightSystem'");
    target.tv_LightSystem = Utils.castView(view, R.id.tv_LightSystem, "field 'tv_LightSystem'", TextView.class);
    viewLightSystem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLightSystem(p0);
      }
    });
    // tv_FontSizeMinus and tv_FontSizeAdd both call onClickFontSizeBar, so that handler must tell
    // them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.tv_FontSizeMinus, "field 'tv_FontSizeMinus' and method 'onClickFontSizeBar'");
    target.tv_FontSizeMinus = Utils.castView(view, R.id.tv_FontSizeMinus, "field 'tv_FontSizeMinus'", TextView.class);
    viewFontSizeMinus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFontSizeBar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_FontSizeAdd, "field 'tv_FontSizeAdd' and method 'onClickFontSizeBar'");
    target.tv_FontSizeAdd = Utils.castView(view, R.id.tv_FontSizeAdd, "field 'tv_FontSizeAdd'", TextView.class);
    viewFontSizeAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFontSizeBar(p0);
      }
    });
    target.tv_FontSize = Utils.findRequiredViewAsType(source, R.id.tv_FontSize, "field 'tv_FontSize'", TextView.class);
    target.ll_TestFontSizePanel = Utils.findRequiredViewAsType(source, R.id.ll_TestFontSizePanel, "field 'll_TestFontSizePanel'", LinearLayout.class);
    target.tv_TestFontSize = Utils.findRequiredViewAsType(source, R.id.tv_TestFontSize, "field 'tv_TestFontSize'", TextView.class);
    target.seekBar_TestFontSize = Utils.findRequiredViewAsType(source, R.id.seekBar_TestFontSize, "field 'seekBar_TestFontSize'", SeekBar.class);
    // All four line-space buttons call the same onClickLineSpace handler. The view passed in is
    // the only thing that tells which one was pressed.
    view = Utils.findRequiredView(source, R.id.ib_lineSpaceMax, "field 'ib_lineSpaceMax' and method 'onClickLineSpace'");
    target.ib_lineSpaceMax = Utils.castView(view, R.id.ib_lineSpaceMax, "field 'ib_lineSpaceMax'", ImageButton.class);
    viewLineSpaceMax = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLineSpace(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_lineSpaceSecond, "field 'ib_lineSpaceSecond' and method 'onClickLineSpace'");
    target.ib_lineSpaceSecond = Utils.castView(view, R.id.ib_lineSpaceSecond, "field 'ib_lineSpaceSecond'", ImageButton.class);
    viewLineSpaceSecond = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLineSpace(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_lineSpaceThird, "field 'ib_lineSpaceThird' and method 'onClickLineSpace'");
    target.ib_lineSpaceThird = Utils.castView(view, R.id.ib_lineSpaceThird, "field 'ib_lineSpaceThird'", ImageButton.class);
    viewLineSpaceThird = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLineSpace(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_lineSpaceMin, "field 'ib_lineSpaceMin' and method 'onClickLineSpace'");
    target.ib_lineSpaceMin = Utils.castView(view, R.id.ib_lineSpaceMin, "field 'ib_lineSpaceMin'", ImageButton.class);
    viewLineSpaceMin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLineSpace(p0);
      }
    });
    target.ll_TestLineSpacePanel = Utils.findRequiredViewAsType(source, R.id.ll_TestLineSpacePanel, "field 'll_TestLineSpacePanel'", LinearLayout.class);
    target.tv_TestLineSpace = Utils.findRequiredViewAsType(source, R.id.tv_TestLineSpace, "field 'tv_TestLineSpace'", TextView.class);
    target.seekBar_TestLineSpace = Utils.findRequiredViewAsType(source, R.id.seekBar_TestLineSpace, "field 'seekBar_TestLineSpace'", SeekBar.class);
    // tv_CurFontName shares the general onClick handler with settingMenuLayout, rl_AuthorPanel and
    // tv_SettingMore.
    view = Utils.findRequiredView(source, R.id.tv_CurFontName, "field 'tv_CurFontName' and method 'onClick'");
    target.tv_CurFontName = Utils.castView(view, R.id.tv_CurFontName, "field 'tv_CurFontName'", TextView.class);
    viewCurFontName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fl_CommentBarragePanel = Utils.findRequiredViewAsType(source, R.id.fl_CommentBarragePanel, "field 'fl_CommentBarragePanel'", FrameLayout.class);
    target.textView_ChapterProgress = Utils.findRequiredViewAsType(source, R.id.textView_ChapterProgress, "field 'textView_ChapterProgress'", TextView.class);
    target.seekBar_ChapterProgress = Utils.findRequiredViewAsType(source, R.id.seekBar_ChapterProgress, "field 'seekBar_ChapterProgress'", SeekBar.class);
    // button_EyesMode, button_BookChapter and button_ReadConfig all route to onClickFunctionBar.
    view = Utils.findRequiredView(source, R.id.button_EyesMode, "field 'button_EyesMode' and method 'onClickFunctionBar'");
    target.button_EyesMode = Utils.castView(view, R.id.button_EyesMode, "field 'button_EyesMode'", Button.class);
    viewEyesMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFunctionBar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_AuthorPanel, "field 'rl_AuthorPanel' and method 'onClick'");
    target.rl_AuthorPanel = Utils.castView(view, R.id.rl_AuthorPanel, "field 'rl_AuthorPanel'", RelativeLayout.class);
    viewAuthorPanel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_AuthorAvatar = Utils.findRequiredViewAsType(source, R.id.iv_AuthorAvatar, "field 'iv_AuthorAvatar'", ImageView.class);
    // tv_SettingMore has no target field. Its only reference is viewSettingMore, kept so unbind
    // can clear its listener.
    view = Utils.findRequiredView(source, R.id.tv_SettingMore, "method 'onClick'");
    viewSettingMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The eight background views v_ReadBg1 to v_ReadBg8 all call onClickReadBg and get no
    // individual target field.
    view = Utils.findRequiredView(source, R.id.v_ReadBg1, "method 'onClickReadBg'");
    viewReadBg1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReadBg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_ReadBg2, "method 'onClickReadBg'");
    viewReadBg2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReadBg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_ReadBg3, "method 'onClickReadBg'");
    viewReadBg3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReadBg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_ReadBg4, "method 'onClickReadBg'");
    viewReadBg4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReadBg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_ReadBg5, "method 'onClickReadBg'");
    viewReadBg5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReadBg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_ReadBg6, "method 'onClickReadBg'");
    viewReadBg6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReadBg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_ReadBg7, "method 'onClickReadBg'");
    viewReadBg7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReadBg(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_ReadBg8, "method 'onClickReadBg'");
    viewReadBg8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReadBg(p0);
      }
    });
    // tv_LightLabel is bound only for its click, which goes to onClickTestPanel.
    view = Utils.findRequiredView(source, R.id.tv_LightLabel, "method 'onClickTestPanel'");
    viewLightLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTestPanel(p0);
      }
    });
    // button_PreviousChapter and button_NextChapter share onClickChapterBar.
    view = Utils.findRequiredView(source, R.id.button_PreviousChapter, "method 'onClickChapterBar'");
    viewPreviousChapter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChapterBar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_NextChapter, "method 'onClickChapterBar'");
    viewNextChapter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChapterBar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_BookChapter, "method 'onClickFunctionBar'");
    viewBookChapter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFunctionBar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_ReadConfig, "method 'onClickFunctionBar'");
    viewReadConfig = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFunctionBar(p0);
      }
    });
    // The same eight background ids are looked up again to build v_ReadBgs, so index 0 holds
    // v_ReadBg1 and index 7 holds v_ReadBg8. These are the same views that already got the
    // onClickReadBg listener.
    target.v_ReadBgs = Utils.arrayOf(
        Utils.findRequiredView(source, R.id.v_ReadBg1, "field 'v_ReadBgs'"), 
        Utils.findRequiredView(source, R.id.v_ReadBg2, "field 'v_ReadBgs'"), 
        Utils.findRequiredView(source, R.id.v_ReadBg3, "field 'v_ReadBgs'"), 
        Utils.findRequiredView(source, R.id.v_ReadBg4, "field 'v_ReadBgs'"), 
        Utils.findRequiredView(source, R.id.v_ReadBg5, "field 'v_ReadBgs'"), 
        Utils.findRequiredView(source, R.id.v_ReadBg6, "field 'v_ReadBgs'"), 
        Utils.findRequiredView(source, R.id.v_ReadBg7, "field 'v_ReadBgs'"), 
        Utils.findRequiredView(source, R.id.v_ReadBg8, "field 'v_ReadBgs'"));
    // v_Barrage1 and v_Barrage2 are collected into v_BarrageArray in that order and get no
    // listener.
    target.v_BarrageArray = Utils.arrayOf(
        Utils.findRequiredView(source, R.id.v_Barrage1, "field 'v_BarrageArray'"), 
        Utils.findRequiredView(source, R.id.v_Barrage2, "field 'v_BarrageArray'"));
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target null, because the first call set it so at the end, and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Target fields are nulled first. The private view fields below are separate references, so
    // listener removal still works after this.
    target.settingMenuLayout = null;
    target.linearLayout_ReadConfig = null;
    target.linearLayout_FunctionBar = null;
    target.textView_Light = null;
    target.seekBar_Light = null;
    target.tv_LightSystem = null;
    target.tv_FontSizeMinus = null;
    target.tv_FontSizeAdd = null;
    target.tv_FontSize = null;
    target.ll_TestFontSizePanel = null;
    target.tv_TestFontSize = null;
    target.seekBar_TestFontSize = null;
    target.ib_lineSpaceMax = null;
    target.ib_lineSpaceSecond = null;
    target.ib_lineSpaceThird = null;
    target.ib_lineSpaceMin = null;
    target.ll_TestLineSpacePanel = null;
    target.tv_TestLineSpace = null;
    target.seekBar_TestLineSpace = null;
    target.tv_CurFontName = null;
    target.fl_CommentBarragePanel = null;
    target.textView_ChapterProgress = null;
    target.seekBar_ChapterProgress = null;
    target.button_EyesMode = null;
    target.rl_AuthorPanel = null;
    target.iv_AuthorAvatar = null;
    target.v_ReadBgs = null;
    target.v_BarrageArray = null;

    // Setting each listener to null drops the anonymous listener, which holds the target, from the
    // view. A view that outlives this binding then no longer calls into the target or keeps it
    // reachable.
    viewSettingMenuLayout.setOnClickListener(null);
    viewSettingMenuLayout = null;
    viewLightSystem.setOnClickListener(null);
    viewLightSystem = null;
    viewFontSizeMinus.setOnClickListener(null);
    viewFontSizeMinus = null;
    viewFontSizeAdd.setOnClickListener(null);
    viewFontSizeAdd = null;
    viewLineSpaceMax.setOnClickListener(null);
    viewLineSpaceMax = null;
    viewLineSpaceSecond.setOnClickListener(null);
    viewLineSpaceSecond = null;
    viewLineSpaceThird.setOnClickListener(null);
    viewLineSpaceThird = null;
    viewLineSpaceMin.setOnClickListener(null);
    viewLineSpaceMin = null;
    viewCurFontName.setOnClickListener(null);
    viewCurFontName = null;
    viewEyesMode.setOnClickListener(null);
    viewEyesMode = null;
    viewAuthorPanel.setOnClickListener(null);
    viewAuthorPanel = null;
    viewSettingMore.setOnClickListener(null);
    viewSettingMore = null;
    viewReadBg1.setOnClickListener(null);
    viewReadBg1 = null;
    viewReadBg2.setOnClickListener(null);
    viewReadBg2 = null;
    viewReadBg3.setOnClickListener(null);
    viewReadBg3 = null;
    viewReadBg4.setOnClickListener(null);
    viewReadBg4 = null;
    viewReadBg5.setOnClickListener(null);
    viewReadBg5 = null;
    viewReadBg6.setOnClickListener(null);
    viewReadBg6 = null;
    viewReadBg7.setOnClickListener(null);
    viewReadBg7 = null;
    viewReadBg8.setOnClickListener(null);
    viewReadBg8 = null;
    viewLightLabel.setOnClickListener(null);
    viewLightLabel = null;
    viewPreviousChapter.setOnClickListener(null);
    viewPreviousChapter = null;
    viewNextChapter.setOnClickListener(null);
    viewNextChapter = null;
    viewBookChapter.setOnClickListener(null);
    viewBookChapter = null;
    viewReadConfig.setOnClickListener(null);
    viewReadConfig = null;

    this.target = null;
  }
}
