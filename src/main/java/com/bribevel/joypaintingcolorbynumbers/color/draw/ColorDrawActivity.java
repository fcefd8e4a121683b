/*
 * Runs the color-by-number drawing screen for one picture, from loading through finish and exit.
 * onCreate either restores a saved work through InitTask or downloads the picture through
 * DownloadUiTask. Both paths end in initImageView, which wires the tips controllers, the color
 * list and the fill view through initComplete, then shows either a rating guide or an entry
 * interstitial. Each filled region comes back through oneRegionFinish, which restarts the idle
 * timers, updates the percent bar and may pop the gift dialog; oneColorSetFinish marks completion,
 * and HoldRunnable saves progress on the fill view's queue before matchColoredOpt starts the
 * finish screen or sets an exit result. The MAX banner, interstitial and rewarded callbacks share
 * scene strings, SharedPreferences counters and retry handlers with these flows, and clear tears
 * down the shared static controllers once the screen is leaving.
 */
package com.bribevel.joypaintingcolorbynumbers.color.draw;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.activities.gain.GainManager;
import com.bribevel.joypaintingcolorbynumbers.bean.DataBean;
import com.bribevel.joypaintingcolorbynumbers.bean.DataBeanEntity;
import com.bribevel.joypaintingcolorbynumbers.bean.PictureBean;
import com.bribevel.joypaintingcolorbynumbers.color.fill.FillColorImageView;
import com.bribevel.joypaintingcolorbynumbers.color.fill.gestures.SubsamplingScaleImageView;
import com.bribevel.joypaintingcolorbynumbers.color.fill.gestures.decoder.ImageRegionDecoder;
import com.bribevel.joypaintingcolorbynumbers.color.filler.RunnableBean;
import com.bribevel.joypaintingcolorbynumbers.color.filler.ThreeBean;
import com.bribevel.joypaintingcolorbynumbers.color.tips.TipsView;
import com.bribevel.joypaintingcolorbynumbers.color.widget.ColorSelectionView;
import com.bribevel.joypaintingcolorbynumbers.common.pool.BitmapPool;
import com.bribevel.joypaintingcolorbynumbers.common.widget.RubikTextView;
import com.bribevel.joypaintingcolorbynumbers.data.db.entities.MyWorkEntity;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterBuilder;

import base.app.utils.AppUtils;
import lib.dialogs.rating.guide.GuideDialog;
import lib.paint.core.CloseClickHandler;
import lib.paint.core.ColorClickHandler;
import lib.paint.core.ColorSelectionController;
import lib.paint.core.HintClickHandler;
import lib.paint.core.ImageEventHandler;
import lib.paint.core.InitPlanRunnable;
import lib.paint.core.ItemRemoveHandler;
import lib.paint.core.MoreHintTipsController;
import lib.paint.core.PlusClaimListener;
import lib.paint.core.PlusTipsController;
import lib.paint.core.PlusTipsShowListener;
import lib.paint.core.StateChangeHandler;
import lib.paint.core.StoreClickHandler;
import lib.paint.core.TaskCanceller;
import lib.paint.core.TimeoutAction;
import lib.paint.core.TimeoutTask;
import lib.paint.core.TipsController;
import lib.paint.core.binding.ColorDrawBinding;
import lib.paint.core.common.config.AppConfig;
import lib.paint.core.common.dialog.GainDialog;
import lib.paint.core.common.dialog.WatermarkDialog;
import lib.paint.core.common.storage.prefs.PreferenceStore;
import lib.paint.core.common.toast.ToastHelper;
import lib.paint.core.common.touch.PressFeedbackListener;
import lib.paint.core.concurrent.executor.ThreadUtils;
import lib.paint.core.data.db.manager.PaintStateManager;
import lib.paint.core.data.db.model.PlanRegion;
import lib.paint.core.data.notify.BroadcastController;
import lib.paint.core.draw.anim.PulseListener;
import lib.paint.core.draw.anim.PulseUpdater;
import lib.paint.core.draw.anim.TipPlusAnimator;
import lib.paint.core.draw.complete.ColorFinishHelper;
import lib.paint.core.draw.complete.ColorItem;
import lib.paint.core.draw.complete.DoneClick;
import lib.paint.core.draw.complete.DownloadClick;
import lib.paint.core.draw.complete.ShareClick;
import lib.paint.core.draw.complete.TitleClick;
import lib.paint.core.draw.data.DataManager;
import lib.paint.core.draw.data.SoundPlayer;
import lib.paint.core.draw.drawable.FillDrawable;
import lib.paint.core.draw.task.DownloadUiTask;
import lib.paint.core.draw.task.InitTask;
import lib.paint.core.draw.task.finish.ColorFinishController;
import lib.paint.core.draw.task.finish.ColorStepTask;
import lib.paint.core.draw.task.finish.DelayedStart;
import lib.paint.core.draw.task.finish.FillStepRunnable;
import lib.paint.core.draw.task.finish.StepDoneRunnable;
import lib.paint.core.draw.task.finish.StepEndCallback;
import lib.paint.core.draw.task.share.SavePermissionAction;
import lib.paint.core.draw.task.share.ShareCallback;
import lib.paint.core.draw.task.share.WritePermissionController;
import lib.paint.core.graphics.bitmap.BitmapUtils;
import lib.paint.core.hint.HintAnchor;
import lib.paint.core.permission.DialogClickListener;
import lib.paint.core.permission.PermissionDialog;
import lib.paint.core.view.CollectionView;
import lib.permissions.request.PermissionCallback;
import lib.permissions.request.PermissionRequest;
import lib.permissions.request.StoragePermissions;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Acts as the one callback target for the tips controllers, the color selection controller, the
 * finish helper and all three MAX ad formats. Each listener method below receives events from one
 * of those sources and routes them by ad unit id or scene string.
 */
public class ColorDrawActivity extends AppCompatActivity implements CollectionView, TipsController.Listener, PlusTipsController.Callback, ColorSelectionController.OnColorSetCallback, ColorFinishHelper.Callback, MaxAdViewAdListener, MaxRewardedAdListener, MaxAdRevenueListener {
  /**
   * Ad callbacks compare MaxAd.getAdUnitId(), or the failed unit id, with these three constants to
   * tell banner, interstitial and rewarded events apart. A unit id matching none of them reaches
   * only the shared click and revenue logging.
   */
  private static final String BANNER_MAX_ADUNIT = "YOUR_BANNER_AD_UNIT_ID";
  private static final String INTER_MAX_ADUNIT = "YOUR_INTER_AD_UNIT_ID";
  private static final String REWARD_MAX_ADUNIT = "YOUR_REWARD_AD_UNIT_ID";

  /**
   * Static flag set in onCreate; initImageView requires it, together with !isDestroyed(), before
   * it shows the rating GuideDialog.
   */
  public static boolean isRunning;
  public long startTime;
  public Runnable inactiveRunnable;
  public Handler inactiveHandler;
  public WritePermissionController writePermissionController;
  public DataBeanEntity dataBeanEntity;
  public PictureBean mPictureBean;
  public Bitmap thumbBitmap;
  /**
   * Static picture id taken from the launching intent. It keys most SharedPreferences entries, the
   * temp, region and picture files and the thumbnail cache entry, and inner runnables read it
   * through the class name.
   */
  public static String mPicId;
  public ToastHelper mCustomToast;
  public DataBean mDataBean;
  /**
   * Static controller that links the fill view and the color list. It is created in onCreate, used
   * by initImageView, initComplete, hint requests and exit accounting, and set back to null by
   * clear, so code that can run after clear must null-check it.
   */
  public static ColorSelectionController mViewMediator;
  public InitTask mInitTask;
  public DownloadUiTask mDownLoadUITask;
  public String mType;
  public String mSize;
  public String mZipUrl;
  /**
   * Records whether PaintStateManager already held a saved work for this picture when onCreate
   * ran; that picks the restore path over the download path.
   */
  public boolean hasData = false;
  public boolean mBackPressed = false;
  /**
   * Becomes true in initImageView once the picture data is ready; goExit uses it to decide whether
   * loading tasks still need cancelling.
   */
  public boolean isFinishLoaded = false;
  /**
   * Becomes true at the start of initComplete; scheduleExit only queues the save-and-exit
   * HoldRunnable once it is set.
   */
  public boolean isFinishInited = false;
  /**
   * Pending save-and-exit task. scheduleExit cancels and detaches the previous one before queueing
   * a new one, and ExitHandler drops the reference once the exit goes ahead.
   */
  public HoldRunnable holdRunnable;
  /**
   * Set when every color set is done, or when the percent reaches 100 during an exit save. Once
   * true, ad callbacks stop reloading rewards, the loaded banner is hidden and the plus-tip offer
   * is not rebuilt after unlock or a reward.
   */
  public boolean isFinishColored = false;
  /**
   * Total region count, where 0 means not yet known; getCurrentPercent fills it lazily from the
   * fill view's area map. The replay timer and the gift thresholds read it too.
   */
  public int allRegion = 0;
  public ColorFinishController colorFinishController;
  public ColorFinishHelper colorFinishHelper;
  /**
   * Keeps startFoolHandler from posting foolRunnable twice; stopFoolHandler resets it when it
   * removes the callback.
   */
  public boolean foolRunning = false;
  /**
   * True while the one-time tip alert may still appear; oneRegionFinish restarts the alert
   * countdown only while it is set.
   */
  public boolean popTipAlert = false;
  /**
   * Time the tips toast was last shown, -1 before the first one; onTipsStateChanged uses it to
   * show the toast at most once every two seconds.
   */
  public long lastShowToast = -1L;
  public ColorDrawBinding mDataBinding;
  public static TipsController colorDrawTipsController;
  public static PlusTipsController colorDrawPlusTipsController;
  /**
   * Time of the last save triggered by focus loss, -1 before any; a focus loss within 2000 ms of
   * it skips saving.
   */
  public long lastSavePicTime = -1L;
  public Handler handler;
  public Handler adHandler;
  public Runnable adInterRunnable;
  public Runnable adRewardRunnable;
  public MaxAdView adView;
  public MaxInterstitialAd interstitialAd;
  public MaxRewardedAd rewardedAd;
  public Handler foolHandler;
  public Runnable foolRunnable;
  public Runnable popTipAlertRunnable;
  public Handler popTipAlertHandler;
  /**
   * Total count of pictures opened, this one included, read from pic_opened_record and incremented
   * in onCreate; the gift and rating prompts check it.
   */
  public int picOpenTime = 0;
  /**
   * Set by onUserRewarded and consumed by onAdHidden, which grants the scene's reward only when
   * the flag is true and then resets it.
   */
  public boolean isWatchRewardAd = false;
  public GuideDialog guideDialog;
  public int waitTime = 0;
  public boolean hasCleared = false;
  public boolean isEndBack = false;
  /**
   * Cached copy of the lastInterTime preference. The interstitial cooldown and the plus-tip start
   * delay compare the clock against it.
   */
  public long lastInterTime = 0L;
  /**
   * True once the gift dialog has shown for this picture. updateGift loads it from the gpid_
   * preference, so the gift appears at most once per picture.
   */
  public boolean giftPopped = false;
  public GainDialog mGainDialog = null;
  /**
   * Main Lottie view of the gift dialog, kept as a field so checkPopGift can start it and Continue
   * can cancel it.
   */
  public LottieAnimationView animationView;
  /**
   * Guards stepRunnable: while it is true the runnable will not switch to the play overlay. It is
   * held during a replay restart and set after the overlay has shown once.
   */
  public boolean isIvReplaySetup = false;
  /**
   * Retry counters for failed reward and interstitial loads. Each failure raises the back-off
   * delay, and a successful load resets the count to 0.
   */
  public int retryAttemptReward;
  public int retryAttemptInter;
  /**
   * Scene strings for what led to the current rewarded or interstitial ad. Analytics events carry
   * them, and onAdHidden uses sceneReward to pick the reward and sceneInter to decide whether to
   * exit afterward.
   */
  public String sceneReward;
  public String sceneInter;
  /**
   * Time the finish replay last started, -1 until initColorFinishView runs; stepRunnable measures
   * the elapsed replay against it.
   */
  public long lastReplay = -1L;
  /**
   * Set when the picture is done or an exit is committed. onPause then runs clear once, guarded by
   * hasCleared, and focus loss no longer saves progress.
   */
  public boolean goDestory = false;
  /**
   * Start of the current on-screen stretch, reset on resume and after loading. onStop and the exit
   * and completion analytics add now minus this value to the play time.
   */
  public long picRecordTime = 0L;
  /**
   * True from onCreate until the first pause or the first shown interstitial;
   * enterShowInterWithTimeValid uses it to label the interstitial as an entry or as a return from
   * sleep.
   */
  public boolean startState = true;
  public long enterTime = 0L;
  public long pauseTime = 0L;
  /**
   * Adds up on-screen time across stops for this activity instance; exit and completion events
   * report it plus the current stretch.
   */
  public long drawTime;
  public static boolean notPbn;
  public static long downloadTime;
  public static long parseTime;
  public boolean finishStarted;
  /**
   * Percent already colored when the picture finished loading, so exit and completion events can
   * report how much was added in this session.
   */
  public int start_percent;
  public Runnable stepRunnable;
  /**
   * Preferences holding per-picture play time, region counters and the watermark flag, plus the
   * time of the first rating prompt.
   */
  public SharedPreferences picUserRecordSP;
  /**
   * Preferences whose day1_open timestamp drives the 24-hour and 72-hour analytics windows and the
   * interstitial safe-time check.
   */
  public SharedPreferences logdaySP;
  public Handler exitHandler;
  public Animation slideInAnim;
  public TipPlusAnimator tipPlusViewAnimator;
  public MyWorkEntity workEntity;
  /**
   * Built in onCreate with its hint view hidden, then linked both ways to the tips controller in
   * initImageView.
   */
  public MoreHintTipsController moreHintTipsController;
  public final String TAG = ColorDrawActivity.class.getSimpleName();

  /**
   * Builds the finish screen once the finish controller's delayed start fires. It binds the
   * helper's title and three action buttons, fades the layout in over 600 ms, starts the replay,
   * makes sure a completed thumbnail bitmap exists, wires the replay controls, and offers the
   * watermark button to non-VIP users who have not removed it for this picture.
   */
  @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
  private void initColorFinishView() {
    Log.i("watermark", "call H");
    int bottom = mDataBinding.bottomBar.getBottom();
    int bottomBarHeight = getResources().getDimensionPixelSize(R.dimen.cf_bottom_bar_height);
    int screenWidth = App.getScreenWidth(this);
    int screenHeight = App.getScreenHeight(this);
    boolean isTablet = AppUtils.isTablet(App.instance);

    ColorFinishHelper colorFinishHelper = this.colorFinishHelper;
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
    colorFinishHelper.rootView.setLayoutParams(params);
    colorFinishHelper.titleView = (RubikTextView) colorFinishHelper.rootView.findViewById(2131362006);
    colorFinishHelper.doneButton = colorFinishHelper.rootView.findViewById(2131362115);
    colorFinishHelper.downloadButton = colorFinishHelper.rootView.findViewById(2131362113);
    colorFinishHelper.shareButton = colorFinishHelper.rootView.findViewById(2131362114);
    colorFinishHelper.doneIcon = (ImageView) colorFinishHelper.rootView.findViewById(2131362263);
    colorFinishHelper.downloadIcon = (ImageView) colorFinishHelper.rootView.findViewById(2131362259);
    colorFinishHelper.shareIcon = (ImageView) colorFinishHelper.rootView.findViewById(2131362262);

    // The click handlers receive the helper, whose callback field startFinishProcess has already
    // pointed at this activity.
    colorFinishHelper.doneButton.setOnClickListener(new DoneClick(colorFinishHelper));
    colorFinishHelper.downloadButton.setOnClickListener(new DownloadClick(colorFinishHelper));
    colorFinishHelper.shareButton.setOnClickListener(new ShareClick(colorFinishHelper));
    // Press feedback is attached to the icon inside each button, so the touch effect shows on the
    // icon rather than on the whole button.
    colorFinishHelper.doneButton.setOnTouchListener(new PressFeedbackListener(colorFinishHelper.doneIcon));
    colorFinishHelper.downloadButton.setOnTouchListener(new PressFeedbackListener(colorFinishHelper.downloadIcon));
    colorFinishHelper.shareButton.setOnTouchListener(new PressFeedbackListener(colorFinishHelper.shareIcon));
    colorFinishHelper.titleView.setOnClickListener(new TitleClick(colorFinishHelper));

    AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
    alphaAnimation.setDuration(600);
    colorFinishHelper.rootView.startAnimation(alphaAnimation);

    // Stamping lastReplay before the animation starts lets stepRunnable time the replay from this
    // moment.
    lastReplay = System.currentTimeMillis();

    playColorStepAnim();

    // The completed thumbnail is decoded from the saved picture file only when no live bitmap is
    // held, and it is put in the shared BitmapPool under the id plus _thumbCompleted.
    if (thumbBitmap == null || thumbBitmap.isRecycled()) {
      File file = AppUtils.getPicFile(mPicId);
      thumbBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
      BitmapPool.getInstance().addBitmapToMemoryCache(mPicId + "_thumbCompleted", thumbBitmap);
    }

    // During the replay, the replay button stops it and shows the play overlay in its place.
    mDataBinding.replayButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Log.i("watermark", "1 button click");
        ColorDrawActivity.this.stopAction();

        ColorDrawActivity.this.setIvReplayButton();
        Log.i("watermark", "1 button action");
      }
    });

    // The thumbnail view starts blank but visible, so it can take taps on top of the replaying
    // fill view.
    mDataBinding.thumbImage.setImageBitmap(null);
    mDataBinding.thumbImage.setVisibility(View.VISIBLE);
    mDataBinding.thumbImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // A tap while the play overlay is shown restarts the replay from the first region, the
        // same as tapping ivReplay. Any other tap stops the replay and shows the finished
        // thumbnail.
        if (mDataBinding.ivReplay.getVisibility() == View.VISIBLE) {
          Log.i("watermark", "mIvReplay button click");

          lastReplay = System.currentTimeMillis();
          // isIvReplaySetup is held true while the replay restarts, so stepRunnable cannot flip
          // back to the overlay during setup; it is cleared afterward.
          isIvReplaySetup = true;
          mDataBinding.ivReplay.setVisibility(View.GONE);
          mDataBinding.fillView.setVisibility(View.VISIBLE);

          mDataBinding.thumbImage.setImageBitmap(null);

          mDataBinding.replayButton.setVisibility(View.VISIBLE);
          Log.i("watermark", "btnPlayColorStepAnim");
          playColorStepAnim();
          isIvReplaySetup = false;
        } else {
          Log.i("watermark", "mTempImageView button action");
          stopAction();

          ColorDrawActivity.this.setIvReplayButton();
        }
      }
    });

    // Only non-VIP users see the watermark button, and only until a rewarded ad has removed it for
    // this picture.
    if (AppConfig.isVip) {
      Log.i("vipc", "订阅用户，不展示水印按钮");
    } else {
      if (!picUserRecordSP.getBoolean(mPicId + "_watermark", false)) {
        setWaterMarkButton();
      }
    }
  }

  /**
   * Reports an event for this picture, open or finish in the calls shown, to a stats endpoint,
   * with the package, version and picture id as query parameters. The request starts on a new
   * thread and is enqueued through Firebase Performance's OkHttp wrapper, so both the response and
   * the failure only reach the log.
   */
  private void asyncSend(String flag) {

    new Thread(new Runnable() {
      @Override
      public void run() {

        final String sendurl = "https://api.stats.example/paint/paintStat" + "?package=" + ColorDrawActivity.this.getPackageName() + "&version=" + AppUtils.getVersionName(ColorDrawActivity.this) + "&paint_id=" + mPicId + "&stat_type=" + flag;
        Request sendRequest = new Request.Builder().url(sendurl).build();
        OkHttpClient okHttpClient = new OkHttpClient();

        FirebasePerfOkHttpClient.enqueue(okHttpClient.newCall(sendRequest), new okhttp3.Callback() {
          @Override
          public void onFailure(Call call, IOException e) {
            Log.e("logself", "onFailure");
          }

          @Override
          public void onResponse(Call call, Response response) throws IOException {
            Log.e("logself", "success:" + response.body().string());
          }
        });

      }
    }).start();
  }

  /**
   * Leaves the screen directly. It dismisses any rating guide, drops every pending message on the
   * main handler and detaches the tips, progress and hints views, then hands over to the
   * framework's back handling.
   */
  private void backPressedShowInter(String tap) {
    GuideDialog guideDialog = this.guideDialog;
    if (guideDialog != null) {
      guideDialog.dismiss();
    }

    // Removing all callbacks first keeps delayed finish, alert or exit steps posted on the main
    // handler from running against views that are being removed.
    handler.removeCallbacksAndMessages(null);
    mDataBinding.root.removeView(mDataBinding.tipsView);
    mDataBinding.root.removeView(mDataBinding.progressContainer);
    mDataBinding.root.removeView(mDataBinding.hintsLayer);

    // Before initialisation completes, the thumbnail is made visible. Both branches call the
    // framework back handler, which skips this class's onBackPressed and its interstitial.
    if (!isFinishInited) {
      mDataBinding.thumbImage.setVisibility(View.VISIBLE);
      super.onBackPressed();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Stops the plus-tip timer and drops its handler, which makes startFoolHandler a no-op until
   * initPlus2Tips creates a new one. It then cancels any plus-tip animation.
   */
  private void clearFool() {
    if (foolHandler != null) {
      stopFoolHandler();
      foolHandler = null;

      clearFoolAnim();
    }
  }

  /**
   * Cancels the plus-tip countdown and pulse, the slide-in animation and any view animation. Each
   * part is optional because the offer may never have shown.
   */
  private void clearFoolAnim() {
    if (tipPlusViewAnimator != null) {
      tipPlusViewAnimator.cancel();
    }
    if (slideInAnim != null) {
      slideInAnim.cancel();
    }
    if (mDataBinding.plusTipLayout != null) {
      mDataBinding.plusTipLayout.clearAnimation();
    }
  }

  /**
   * Stops the tip-alert countdown and drops its handler; startPopTipAlertHandler does nothing
   * until showPopTipAlert makes a new one.
   */
  private void clearPopTipAlert() {
    if (popTipAlertHandler != null) {
      stopPopTipAlertHandler();
      popTipAlertHandler = null;
    }
  }

  /**
   * Locks touch on the picture and the color list and schedules the save-and-exit task with an
   * exit state: 1 for a back press, 2 for a completed picture, and 3 after also clearing the
   * selected color. Any other value only locks touch.
   */
  private void disableAllViews(int i) {
    mDataBinding.fillView.setEnableTouch(false);
    mDataBinding.colorSelection.setEnableTouch(false);

    if (i == 1) {
      Log.i("goexit", "disableAllViews i==" + i);
      scheduleExit(i);
    } else if (i == 2) {
      scheduleExit(i);
    } else if (i == 3) {
      // State 3 clears the selection on both the fill view and the controller before the save is
      // queued.
      ColorSelectionController mViewMediator = ColorDrawActivity.mViewMediator;
      mViewMediator.fillView.selectColor(null, 0);
      mViewMediator.selectedItem = null;
      scheduleExit(i);
    }
  }

  /**
   * Back-button click path. The view argument is ignored, and the normal onBackPressed logic
   * chooses between the interstitial and the exit.
   */
  private void doExit(View view) {
    onBackPressed();
  }

  /**
   * Queues a HoldRunnable on the fill view's runnable queue, so the save runs after any fill work
   * already queued there. Result code 12 is set first, and a previous HoldRunnable is cancelled
   * and detached so only the newest one reports back. Before initialisation finishes it does
   * nothing.
   */
  private void scheduleExit(int i) {
    Log.i("goexit", "call e:" + i);
    if (isFinishInited) {
      if (this.holdRunnable != null) {
        HoldRunnable holdRunnable = this.holdRunnable;
        holdRunnable.cancelled = true;
        holdRunnable.activity = null;
      }

      setResult(12);
      this.holdRunnable = new HoldRunnable(this, i);
      RunnableBean runnableBean = new RunnableBean();
      runnableBean.task = this.holdRunnable;
      mDataBinding.fillView.enqueueRunnableBean(runnableBean);

    }
  }

  /**
   * Tries to show the interstitial for the given tag and returns whether showAd was called. It
   * refuses in each of these cases: both the InterSafeLevel and InterSafeTime checks fail;
   * AppUtils.isTimeLimited() is true; useBoolean is set and a rewarded ad ended under 90 s ago; a
   * sleep interstitial is disabled or the pause was shorter than its cooldown; the shared
   * interstitial cooldown has not passed; or no ad is loaded.
   */
  private boolean enterShowInter(String tag, boolean useBoolean) {
    Log.i("goSleep", "try Inter show colorDraw");

    Log.i("goSleep", "interTap = " + tag);
    // enterTime is stamped on every attempt, shown or not, and enterShowInterWithTimeValid's
    // 5-second guard reads it.
    enterTime = System.currentTimeMillis();
    // Passing either check is enough to continue: being past the picture-count level or past the
    // safe time since day one qualifies.
    if (!safeLevelEnough() && !safeTimeEnough())
      return false;
    if (AppUtils.isTimeLimited()) {
      Log.i("goCount", "24 小时内点击超过限制");
      return false;
    }
    if (useBoolean && !lastRewardAdTimeEnough())
      return false;

    // Example: with SleepInterCD at 30000, coming back 20 s after onPause gives enterTime -
    // pauseTime = 20000, which is under 30000, so no ad shows.
    if (tag.equals("inter_sleep") &&
            (!GainManager.SleepInterOpen || enterTime - pauseTime < GainManager.SleepInterCD)) {
      Log.i("goSleep", "sleep inter is not enough or closed ColorDraw");
      return false;
    }
    // lastInterTime is reread from ADSRecord so the cooldown holds across activity instances.
    SharedPreferences adsRecord = getSharedPreferences("ADSRecord", 0);
    this.lastInterTime = adsRecord.getLong("lastInterTime", 0L);
    if (System.currentTimeMillis() - this.lastInterTime >= GainManager.InterCD) {
      if (this.interstitialAd == null)
        Log.i("gotoo", "interstitialAd == null");
      // True only when an interstitial object exists and reports a loaded ad.
      boolean bool = (this.interstitialAd != null && this.interstitialAd.isReady());
      Bundle bundle = new Bundle();
      // The scene follows the tag. end_back also sets isEndBack, which stops later resume
      // attempts, and makes onAdHidden exit after this ad closes.
      if (tag.equals("inter_sleep")) {
        this.sceneInter = "sleep";
      } else if (tag.equals("inter_end_back")) {
        this.sceneInter = "end_back";
        this.isEndBack = true;
      } else {
        this.sceneInter = "enter_colordraw";
      }
      Log.d("goOnAdHiddenSceneInter", this.sceneInter);
      bundle.putString("scene", this.sceneInter);
      if (!bool) {
        Log.i("goSleep", "Inter is not ready");
        FirebaseAnalytics.getInstance(App.instance).logEvent("show_interstitial_but_nofill", bundle);
        return false;
      }

      // The tap and the time are written before showAd, so handleOnAdDisplayed can attach the tap
      // to its impression event.
      SharedPreferences.Editor editor = adsRecord.edit();
      editor.putString("interTap", tag);
      editor.putLong("lastInterTime", System.currentTimeMillis());
      editor.commit();

      // The plus-tip offer and the tip alert are paused while the ad covers the screen.
      clearFoolAnim();
      stopFoolHandler();
      clearPopTipAlert();
      stopPopTipAlertHandler();

      // startState turns false, so the next entry attempt counts as a return from sleep.
      this.startState = false;
      this.interstitialAd.showAd();

      return true;
    }
    Log.i("gotoo", "Inter time is not enough");
    return false;
  }

  /**
   * Entry point from onResume and from load completion. It skips when an attempt was made under 5
   * seconds ago, which stops back-to-back attempts from load and resume. It also skips after the
   * exit interstitial and for VIP users. Otherwise it tries the entry or sleep interstitial with
   * the 90-second reward gap enforced.
   */
  private void enterShowInterWithTimeValid() {
    if ((this.enterTime != 0L) && (System.currentTimeMillis() - this.enterTime < 5000L)) {
      Log.i("gotoo", "enterTime!=0l&&((System.currentTimeMillis()-enterTime)<5000)");
      return;
    }
    if (this.isEndBack)
      return;

    if (AppConfig.isVip) {
      Log.i("vipc", "订阅用户，enterShowInterWithTimeValid return");
      return;
    }
    if (this.startState) {
      enterShowInter("inter_enter_colordraw", true);
    } else {
      enterShowInter("inter_sleep", true);
    }
  }

  /**
   * Reads the saved percent for a picture from percentRecord, or -1 when none was written.
   */
  private int getPercentRecord(String picId) {
    SharedPreferences sharedPreferences = App.instance.getSharedPreferences("percentRecord", 0);
    return sharedPreferences.getInt(picId, -1);
  }

  /**
   * Commits to leaving after back or exit, and ignores repeated calls through mBackPressed and the
   * controller's exiting flag. While loading, it cancels the download or init tasks and leaves at
   * once. After loading but before initialisation, it also leaves at once. Once initialised, it
   * creates ExitHandler and schedules a save with exit state 1, and ExitHandler finishes the back
   * press when HoldRunnable signals.
   */
  private void goExit() {
    //防止多次点击
    if (this.mBackPressed) {
      Log.i("goexit", "back button already pressed!");
      return;
    }
    //已经在退出了
    if (mViewMediator != null && mViewMediator.exiting) {
      Log.i("goexit", "onBackPressed...");
      return;
    }
    Log.i("goexit", "mViewMediator != null || !mViewMediator.g()");
    this.mBackPressed = true;
    if (!isFinishLoaded) {
      Log.i("goexit", "!isFinishLoaded");
      // The download task's queued work is cleared and its activity reference dropped before
      // cancel, so the task holds nothing of this activity after exit.
      if (this.mDownLoadUITask != null && !this.mDownLoadUITask.isCancelled()) {
        DownloadUiTask downloadTask = this.mDownLoadUITask;
        downloadTask.pendingTasks.clear();
        downloadTask.activity = null;
        downloadTask.cancel(true);
        this.mDownLoadUITask = null;
      }
      if (this.mInitTask != null && !this.mInitTask.isCancelled()) {
        // The decode and parse stages are each cancelled and nulled separately, since either may
        // be absent depending on how far init got.
        InitTask initTask = this.mInitTask;
        TaskCanceller decodeTask = initTask.decodeTask;
        if (decodeTask != null) {
          decodeTask.cancel();
          initTask.decodeTask = null;
        }
        TaskCanceller parseTask = initTask.parseTask;
        if (parseTask != null) {
          parseTask.cancel();
          initTask.parseTask = null;
        }
        this.mInitTask = null;
      }
      backPressedShowInter("inter_pic_exit");
    } else if (!isFinishInited) {
      Log.i("goexit", "!isFinishInited");
      backPressedShowInter("inter_pic_exit");
    } else {
      Log.i("goexit", "removeCallbacksAndMessages");
      // exitHandler must exist before the save runs, because the state-1 HoldRunnable sends
      // message 1 to it only when it is non-null.
      exitHandler = new ExitHandler();
      handler.removeCallbacksAndMessages(null);
      disableAllViews(1);
    }
  }

  /**
   * Runs on ThreadUtils.executor after onAdDisplayed and records impressions. For rewarded ads it
   * logs show events, bumps reward_display_time, fires the rv_4_24h or rv_8_72h milestones and
   * blocks interstitials for 90 s. For interstitials it logs a revenue purchase event, increments
   * interAdCount, refreshes lastInterTime and fires the 10th and 15th show milestones.
   */
  private void handleOnAdDisplayed(MaxAd maxAd) {
    if (maxAd.getAdUnitId().equals(REWARD_MAX_ADUNIT)) {
      Log.i("goads", "onAdDisplayed REWARD_MAX_ADUNIT " + ColorDrawActivity.class.getSimpleName());

      Bundle bundle = new Bundle();
      bundle.putString("scene", this.sceneReward);
      FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("ad_video_show", bundle);

      try {
        HashMap<String, Object> eventValue = new HashMap<>();
        eventValue.put("scene", this.sceneReward);
        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "ad_video_show", eventValue);

        HashMap<String, Object> eventValue2 = new HashMap<>();
        eventValue2.put("revenue", maxAd.getRevenue());
        eventValue2.put("network", maxAd.getNetworkName());
        eventValue2.put("placementId", maxAd.getNetworkPlacement());
        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "ad_reward_impression", eventValue2);
      } catch (Exception e) {
        e.printStackTrace();
      }

      // tempCount is the display count including this one.
      int tempCount = PreferenceStore.getInt("reward_display_time", 0) + 1;

      long dayOneOpen = App.instance.getSharedPreferences("logday", 0).getLong("day1_open", -1L);
      long now = System.currentTimeMillis();
      long nowMinusOpen = now - dayOneOpen;

      // Each milestone needs an exact count and a time since day1_open: the 4th reward within
      // 86400000 ms (24 h), or the 8th within 259200000 ms (72 h). Example: a 4th reward 30 h
      // after day one fails the first test, and the second needs count 8, so nothing is logged. A
      // missing day1_open (-1) makes the difference larger than both windows.
      if (nowMinusOpen <= 86400000L && tempCount == 4) {
        FirebaseAnalytics.getInstance(App.instance.getApplicationContext()).logEvent("rv_4_24h", null);

        HashMap<String, Object> eventValue2 = new HashMap<>();
        AppsFlyerLib.getInstance().logEvent(App.instance.getApplicationContext(), "rv_4_24h", eventValue2);

      } else if (nowMinusOpen <= 259200000L && tempCount == 8) {
        FirebaseAnalytics.getInstance(App.instance.getApplicationContext()).logEvent("rv_8_72h", null);

        HashMap<String, Object> eventValue2 = new HashMap<>();
        AppsFlyerLib.getInstance().logEvent(App.instance.getApplicationContext(), "rv_8_72h", eventValue2);
      }

      AppUtils.saveRewardCount(getApplicationContext(), tempCount);

      PreferenceStore.putInt("reward_display_time", tempCount);

      // The stored value is the end of the 90-second window, not the show time;
      // lastRewardAdTimeEnough compares the clock against it directly.
      PreferenceStore.putLong("last_reward_ad_time", System.currentTimeMillis() + 90000L);
    }

    if (maxAd.getAdUnitId().equals(INTER_MAX_ADUNIT)) {
      Log.i("goads", "onAdDisplayed INTER_MAX_ADUNIT " + ColorDrawActivity.class.getSimpleName());

      AppEventsLogger facebookLogger = AppEventsLogger.newLogger(App.instance);
      Bundle params = new Bundle();
      params.putString("fb_currency", "USD");
      params.putString("fb_content_type", "product");
      params.putString("fb_content", "[{\"id\": \"" + maxAd.getAdUnitId() + "\", \"quantity\": 1}]");
      // Interstitial revenue is logged as a USD purchase, with the ad unit as the content item.
      facebookLogger.logPurchase(new BigDecimal(maxAd.getRevenue()), Currency.getInstance("USD"), params);

      SharedPreferences adsRecord = this.getSharedPreferences("ADSRecord", 0);

      int count = adsRecord.getInt("interAdCount", 0);
      String interTap = adsRecord.getString("interTap", "");
      SharedPreferences.Editor editor = adsRecord.edit();
      editor.putInt("interAdCount", count + 1);
      editor.putLong("lastInterTime", System.currentTimeMillis());
      editor.commit();

      Bundle bundle = new Bundle();
      bundle.putString("type", "interstitial");
      bundle.putString("tap", interTap);
      FirebaseAnalytics.getInstance(App.instance).logEvent("ad_impression_all", bundle);

      try {
        HashMap<String, Object> eventValue = new HashMap<>();
        eventValue.put("type", "interstitial");
        eventValue.put("tap", interTap);
        AppsFlyerLib.getInstance().logEvent(this.getApplicationContext(), "ad_impression_all", eventValue);

        HashMap<String, Object> eventValue2 = new HashMap<>();
        eventValue2.put("revenue", maxAd.getRevenue());
        eventValue2.put("network", maxAd.getNetworkName());
        eventValue2.put("placementId", maxAd.getNetworkPlacement());
        AppsFlyerLib.getInstance().logEvent(this.getApplicationContext(), "ad_inter_impression", eventValue2);
      } catch (Exception e) {
        e.printStackTrace();
      }

      Bundle bundle1 = new Bundle();
      bundle1.putString("scene", this.sceneInter);
      FirebaseAnalytics.getInstance(this.getApplicationContext()).logEvent("ad_interstitial_show", bundle1);

      try {
        HashMap<String, Object> eventValue = new HashMap<>();
        eventValue.put("scene", this.sceneInter);
        AppsFlyerLib.getInstance().logEvent(this.getApplicationContext(), "ad_interstitial_show", eventValue);
      } catch (Exception e) {
        e.printStackTrace();
      }

      // count + 1 is the new interstitial total, so each milestone fires only when the total is
      // exactly 10 or 15.
      if (count + 1 == 10) {
        FirebaseAnalytics.getInstance(this.getApplicationContext()).logEvent("ad_interstitial_show10", bundle1);
      }
      if (count + 1 == 15) {
        FirebaseAnalytics.getInstance(this.getApplicationContext()).logEvent("ad_interstitial_show15", bundle1);
      }

      int tempCount = PreferenceStore.getInt("inter_display_time", 0) + 1;
      AppUtils.saveInterCount(this, tempCount);

      PreferenceStore.putInt("inter_display_time", tempCount);
    }


  }

  /**
   * Finishes the loading overlay. When the bar already reads 100, the overlay is removed at once.
   * Separately, if the Lottie progress animation is not running, it plays at 20x speed and, when
   * it ends, sets the text to 100% and removes the overlay after 100 ms.
   */
  @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
  private void initAnimation() {
    if (mDataBinding.progressBar.getProgress() == 100) {
      if (mDataBinding.progressAnim != null) {
        if (mDataBinding.progressAnim.isAnimating()) {
          mDataBinding.progressAnim.cancelAnimation();
        }
      }
      mDataBinding.root.removeView(mDataBinding.progressContainer);
    }

    if (!mDataBinding.progressAnim.isAnimating()) {
      mDataBinding.progressAnim.addAnimatorListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
          mDataBinding.progressText.setText("100%");
          if (mDataBinding.progressAnim != null) {
            if (mDataBinding.progressAnim.isAnimating()) {
              mDataBinding.progressAnim.cancelAnimation();
            }
          }
          // Posting the removal leaves a 100 ms window in which the 100% text is visible.
          mDataBinding.root.postDelayed(new Runnable() {
            @Override
            public void run() {
              mDataBinding.root.removeView(mDataBinding.progressContainer);
            }
          }, 100L);

        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
      });

      mDataBinding.progressAnim.setSpeed(20);
      mDataBinding.progressAnim.playAnimation();
    }
  }

  /**
   * Runs on the UI thread after the connectivity probe succeeds, and returns at once if the
   * activity is finishing or destroyed. It creates the three ad formats right away when the SDK is
   * already initialized; otherwise it first initializes the SDK with the max provider. Only that
   * first-time path skips ad setup when AppUtils.isTimeLimited() is true.
   */
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  private void initAppLovinSdk() {

    if (isFinishing() || isDestroyed()) {
      return;
    }
    Log.d(TAG, "initAppLovinSdk");

    boolean isInitialized = AppLovinSdk.getInstance(this).isInitialized();

    if (isInitialized) {
      Log.i("gotoo", "AppLovinSdk isInitialized");
      initBanner();
      initInter();
      initReward();

    } else {
      AppLovinSdk.getInstance(this).setMediationProvider("max");
      Log.i("gotoo", "AppLovinSdk not isInitialized");
      AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
        @Override
        public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
          Log.i("gotoo", "AppLovinSdk then isInitialized");

          if (AppUtils.isTimeLimited()) {
            Log.i("goCount", "24 小时内点击超过限制, 拒绝广告初始化");
            return;
          }
          initBanner();
          initInter();
          initReward();
        }
      });
    }
  }

  /**
   * Creates the adaptive banner, registers this activity for its ad and revenue events and adds it
   * to the banner container, which stays hidden until onAdLoaded reveals it. VIP users get the
   * view but no load request.
   */
  private void initBanner() {
    adView = new MaxAdView(BANNER_MAX_ADUNIT, this);
    adView.setListener(this);
    adView.setRevenueListener(this);

    final boolean isTablet = AppUtils.isTablet(this);
    // The height is the adaptive leader height on tablets or the adaptive banner height on phones,
    // in dp, then converted to pixels.
    final int heightDp = isTablet ? MaxAdFormat.LEADER.getAdaptiveSize(this).getHeight() : MaxAdFormat.BANNER.getAdaptiveSize(this).getHeight();
    final int heightPx = AppLovinSdkUtils.dpToPx(this, heightDp);

    adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));

    adView.setExtraParameter("adaptive_banner", "true");
    adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");

    mDataBinding.bannerContainer.addView(adView);

    if (AppConfig.isVip) {
      Log.i("vipc", "adView should not load");
    } else {
      loadBanner();
    }
  }

  /**
   * Builds the non-cancelable gift dialog. The main Lottie animation plays to frame 38, started by
   * checkPopGift; then the amount and gain labels grow in over 200 ms. After that the dot
   * animation starts and the main animation chains through segments 39-43, 44-103 (which reveals
   * Continue) and 104-138, ending in a loop of 43-138. Continue closes the dialog and resumes the
   * timers, and tapping the dot offers a rewarded ad for the claim.
   */
  @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
  private void initGainDialog() {
    mGainDialog = new GainDialog(this, R.style.gain_dialog);
    View inflate = LayoutInflater.from(this).inflate(R.layout.gain_dialog_layout, null);
    final TextView bt_continue = (TextView) inflate.findViewById(R.id.bt_continue);
    final TextView tv_amount = (TextView) inflate.findViewById(R.id.tv_amount);
    final TextView tv_gain = (TextView) inflate.findViewById(R.id.tv_gain);

    // The labels start at zero scale so valueAnimator can grow them from 0 to 1.
    tv_amount.setScaleX(0);
    tv_amount.setScaleY(0);
    tv_gain.setScaleX(0);
    tv_gain.setScaleY(0);
    final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
    valueAnimator.setDuration(200L);
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float f = (float) valueAnimator.getAnimatedValue();
        tv_amount.setScaleX(f);
        tv_amount.setScaleY(f);
        tv_gain.setScaleX(f);
        tv_gain.setScaleY(f);
      }
    });

    final LottieAnimationView dotAnim = (LottieAnimationView) inflate.findViewById(R.id.dotAnim);

    bt_continue.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (animationView != null && animationView.isAnimating()) {
          animationView.cancelAnimation();
        }

        if (dotAnim != null && dotAnim.isAnimating()) {
          dotAnim.cancelAnimation();
        }

        Bundle bundle = new Bundle();
        bundle.putString("action", "continue");
        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("gift_open", bundle);

        mGainDialog.dismiss();

        // Closing the gift restarts the timers that checkPopGift stopped: the inactivity pulse,
        // the plus-tip offer when it is still armed, and the tip alert.
        startInactiveHandler();

        if (foolHandler != null) {
          startFoolHandler();
        }

        showPopTipAlert();
      }
    });

    animationView = (LottieAnimationView) inflate.findViewById(R.id.animationView);
    LottieAnimationView lastAnimationView = (LottieAnimationView) inflate.findViewById(R.id.lastAnimView);
    // The first play stops at frame 38, and its end listener starts the chain of later segments.
    animationView.setMaxFrame(38);
    animationView.addAnimatorListener(new Animator.AnimatorListener() {

      public void onAnimationCancel(Animator animator) {
      }

      public void onAnimationRepeat(Animator animator) {
      }

      public void onAnimationStart(Animator animator) {
      }


      @Override
      public void onAnimationEnd(Animator animator) {
        tv_amount.setVisibility(View.VISIBLE);
        tv_gain.setVisibility(View.VISIBLE);
        // valueAnimator's end listener is added inside the main animation's end callback, so the
        // label pop and everything after it start only once frame 38 is reached.
        valueAnimator.addListener(new Animator.AnimatorListener() {

          public void onAnimationCancel(Animator animator) {
          }

          public void onAnimationRepeat(Animator animator) {
          }

          public void onAnimationStart(Animator animator) {
          }

          @Override
          public void onAnimationEnd(Animator animator) {
            if (dotAnim.getVisibility() == View.INVISIBLE) {
              dotAnim.setVisibility(View.VISIBLE);
            }

            // The dot plays up to frame 10 once; its end listener then loops frames 5-60 with no
            // end.
            dotAnim.addAnimatorListener(new Animator.AnimatorListener() {

              public void onAnimationCancel(Animator animator) {
              }

              public void onAnimationRepeat(Animator animator) {
              }

              public void onAnimationStart(Animator animator) {
              }

              @Override
              public void onAnimationEnd(Animator animator) {
                try {
                  dotAnim.removeAllAnimatorListeners();
                  dotAnim.setRepeatCount(-1);
                  dotAnim.setMinAndMaxFrame(5, 60);
                  dotAnim.playAnimation();
                  Log.i("showgift", "runDotVolatilization ");

                } catch (Exception e) {
                  e.printStackTrace();
                }

              }
            });

            // Claim sets sceneReward to click_claim and stores the tap before showing the reward.
            // onAdHidden then starts the claim animation on the plus tips controller. Without a
            // loaded ad, a no-fill toast shows and the dialog stays open.
            dotAnim.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("action", "claim");
                FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("gift_open", bundle);

                sceneReward = "click_claim";
                if (rewardedAd != null && rewardedAd.isReady()) {
                  SharedPreferences adsRecord = App.instance.getSharedPreferences("ADSRecord", 0);
                  SharedPreferences.Editor editor = adsRecord.edit();
                  editor.putString("rewardTap", "reward_click_claim");
                  editor.commit();

                  mGainDialog.dismiss();
                  rewardedAd.showAd();

                } else {
                  mCustomToast.show(R.string.a_load_ad_fill);
                }
              }
            });

            dotAnim.setMaxFrame(10);
            dotAnim.playAnimation();

            try {

              // Each stage removes the earlier listeners before adding its own, so each end
              // callback moves the chain forward by exactly one segment.
              animationView.removeAllAnimatorListeners();
              animationView.setMinAndMaxFrame(39, 43);
              animationView.playAnimation();
              animationView.addAnimatorListener(new Animator.AnimatorListener() {

                public void onAnimationCancel(Animator animator) {
                }

                public void onAnimationRepeat(Animator animator) {
                }

                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                  try {
                    animationView.removeAllAnimatorListeners();
                    animationView.setMinAndMaxFrame(44, 103);
                    animationView.playAnimation();
                    animationView.addAnimatorListener(new Animator.AnimatorListener() {

                      public void onAnimationCancel(Animator animator) {
                      }

                      public void onAnimationRepeat(Animator animator) {
                      }

                      public void onAnimationStart(Animator animator) {
                      }

                      @Override
                      public void onAnimationEnd(Animator animator) {
                        // Continue appears only after frames 44-103 have played.
                        bt_continue.setVisibility(View.VISIBLE);

                        animationView.removeAllAnimatorListeners();
                        animationView.setMinAndMaxFrame(104, 138);
                        animationView.playAnimation();
                        animationView.addAnimatorListener(new Animator.AnimatorListener() {

                          public void onAnimationCancel(Animator animator) {
                          }

                          public void onAnimationRepeat(Animator animator) {
                          }

                          public void onAnimationStart(Animator animator) {
                          }

                          @Override
                          public void onAnimationEnd(Animator animator) {
                            animationView.removeAllAnimatorListeners();
                            // The final stage loops frames 43-138 in restart mode and adds no
                            // listener, so the chain stops moving forward here.
                            animationView.setRepeatCount(-1);
                            animationView.setRepeatMode(LottieDrawable.RESTART);
                            animationView.setRepeatCount(-1);
                            animationView.setMinAndMaxFrame(43, 138);
                            animationView.playAnimation();
                          }
                        });
                      }
                    });

                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
              });
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
        valueAnimator.start();
      }
    });
    mGainDialog.setContentView(inflate);
    mGainDialog.setCancelable(false);
  }

  /**
   * Arms the double-hints offer for non-VIP users. It creates a new foolHandler whose runnable
   * shows the plus tip when a rewarded ad is ready, and otherwise re-posts itself for another
   * cooldown. The first countdown and the tip alert start only if the last interstitial was
   * recorded at least 1500 ms ago; otherwise the handler waits for onResume or a region finish to
   * start it.
   */
  private void initPlus2Tips() {
    if (AppConfig.isVip) {
      Log.i("vipc", "订阅用户，不初始化 foolHandler");
    } else {
      foolHandler = new Handler();
      foolRunnable = new Runnable() {
        @Override
        public void run() {
          try {
            if (rewardedAd != null && rewardedAd.isReady()) {
              showPlus2Tips();

            } else {
              stopFoolHandler();
              startFoolHandler();
            }

          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      };
      // A new handler has nothing posted yet, so foolRunning is reset.
      foolRunning = false;

      SharedPreferences sharedPreferences = getSharedPreferences("ADSRecord", 0);
      lastInterTime = sharedPreferences.getLong("lastInterTime", 0L);
      if (System.currentTimeMillis() - lastInterTime < 1500L) {
        Log.i("gotoo", "donothing");
      } else {
        startFoolHandler();
        showPopTipAlert();
      }
    }
  }

  /**
   * Screen-off stops the plus-tips and tip-alert offers and hides the plus tip; unlocking
   * (USER_PRESENT) rebuilds them unless the picture is complete. Screen-on alone does nothing.
   */
  private void initReceiver() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(Intent.ACTION_SCREEN_ON);
    intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
    intentFilter.addAction(Intent.ACTION_USER_PRESENT);

    BroadcastReceiver screenListener = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
          //按键锁，清空开关box
          clearFool();
          clearFoolAnim();

          clearPopTipAlert();

          // The plus tip is hidden here because clearFoolAnim leaves its visibility unchanged.
          if (mDataBinding.plusTipLayout.getVisibility() == View.VISIBLE) {
            mDataBinding.plusTipLayout.clearAnimation();
            mDataBinding.plusTipLayout.setVisibility(View.INVISIBLE);
          }
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
          //解锁
          if (!isFinishColored) {
            initPlus2Tips();
          }
        }
      }
    };
    registerReceiver(screenListener, intentFilter);
  }

  /**
   * Returns false while the clock is before last_reward_ad_time, which handleOnAdDisplayed sets to
   * 90 s after a rewarded ad showed; -1 means no rewarded ad is recorded and allows the
   * interstitial. Example: a stored 1,000,090,000 with now at 1,000,050,000 returns false for
   * another 40 s.
   */
  private boolean lastRewardAdTimeEnough() {
    long currentTime = System.currentTimeMillis();
    long rewardAdTime = PreferenceStore.getLong("last_reward_ad_time", -1L);

    Log.i("goads", "lastRewardedAdTime:" + rewardAdTime + " currentTime:" + currentTime);

    if (rewardAdTime != -1L) {
      if (currentTime < rewardAdTime) {
        Log.i("goSleep", "激励视频展示完 90s 内，不适合插屏 colorDraw");
        return false;
      }
    }
    return true;
  }

  /**
   * These three notifications need no action on this screen.
   */
  @Override
  public void getDataFail() {
  }

  @Override
  public void getDataSuccess() {
  }

  @Override
  public void onStartFillColor() {
  }

  /**
   * Called at the end of initComplete. It requests a rewarded ad only when the ad object exists,
   * nothing is loaded yet and AppUtils.getRewardCount() is below 1.
   */
  private void loadAd() {
    if (rewardedAd == null || rewardedAd.isReady()) {
      return;
    }

    if (AppUtils.getRewardCount() < 1) {
      loadReward();
    }
  }

  private void loadBanner() {
    adView.loadAd();
  }

  private void loadInter() {
    interstitialAd.loadAd();
  }

  private void loadReward() {
    rewardedAd.loadAd();
  }

  /**
   * Pulses the hints button: scale 1.0 to 1.3 over 800 ms, down to 0.7 over 1200 ms, then back to
   * 1.0 over 800 ms, each with a bounce, run in order by the AnimatorSet for 2.8 s in total.
   */
  @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
  private void playTipsAnimation() {
    try {
      AnimatorSet scaleAnimSet = new AnimatorSet();

      ValueAnimator scaleUpAnim = ValueAnimator.ofFloat(1.0f, 1.3f);
      scaleUpAnim.setDuration(800);
      scaleUpAnim.setInterpolator(new BounceInterpolator());
      scaleUpAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
          Float scaleValue = (Float) valueAnimator.getAnimatedValue();
          mDataBinding.tipsView.setScaleY(scaleValue);
          mDataBinding.tipsView.setScaleX(scaleValue);
        }
      });

      ValueAnimator scaleDownAnim = ValueAnimator.ofFloat(1.3f, 0.7f);
      scaleDownAnim.setDuration(1200);
      scaleDownAnim.setInterpolator(new BounceInterpolator());
      scaleDownAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
          Float scaleValue = (Float) valueAnimator.getAnimatedValue();
          mDataBinding.tipsView.setScaleY(scaleValue);
          mDataBinding.tipsView.setScaleX(scaleValue);

        }
      });

      ValueAnimator scaleBackAnim = ValueAnimator.ofFloat(0.7f, 1.0f);
      scaleBackAnim.setDuration(800);
      scaleBackAnim.setInterpolator(new BounceInterpolator());

      scaleBackAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
          Float scaleValue = (Float) valueAnimator.getAnimatedValue();
          mDataBinding.tipsView.setScaleY(scaleValue);
          mDataBinding.tipsView.setScaleX(scaleValue);
        }
      });

      scaleAnimSet.play(scaleUpAnim);
      scaleAnimSet.play(scaleDownAnim).after(scaleUpAnim);
      scaleAnimSet.play(scaleBackAnim).after(scaleDownAnim);
      scaleAnimSet.start();

    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Static, so it reaches the hints button through the static controller; it does nothing before
   * initImageView creates the controller or after clear.
   */
  public static void refreshTipsView() {
    if (colorDrawTipsController != null) {
      colorDrawTipsController.refresh();
    }
  }

  public static void addPlusTipsToTipsView(Context context) {
  }

  /**
   * showNow forces tipsState 2 before the refresh; otherwise it sets state 0 and calls resetState.
   * The ad callbacks pass true when a rewarded ad becomes ready, and false after one closes or
   * fails to show.
   */
  public static void refreshTipsView(boolean showNow) {
    if (colorDrawTipsController != null) {
      if (showNow) {
        colorDrawTipsController.tipsState = 2;
      } else {
        colorDrawTipsController.tipsState = 0;
        colorDrawTipsController.resetState();
      }
      colorDrawTipsController.refresh();
    }
  }

  /**
   * True only when more pictures have been opened than GainManager.InterSafeLevel; an equal count
   * still fails. Example: with the level at 3, the 4th opened picture passes.
   */
  private boolean safeLevelEnough() {
    if (PreferenceStore.getInt("pic_opened_record", 0) <= GainManager.InterSafeLevel) {
      Log.i("goSleep", "InterSafeLevel not enough on ColorDrawActivity");
      return false;
    }
    return true;
  }


  /**
   * True when no day1_open is stored, or when at least InterSafeTime milliseconds have passed
   * since it.
   */
  private boolean safeTimeEnough() {
    long dayOneLongOnce = logdaySP.getLong("day1_open", -1L);
    long now = System.currentTimeMillis();
    if (dayOneLongOnce == -1L || (now - dayOneLongOnce) >= GainManager.InterSafeTime) {
      return true;
    }

    Log.i("goSleep", "InterSafeTime not enough on ColorDrawActivity");
    return false;
  }

  /**
   * Writes this picture's percent with commit. onCreate stores 0 for a fresh download, and the
   * back button stores the current percent, including -1 when it could not be computed.
   */
  private void savePercentRecord(int percent) {
    SharedPreferences.Editor edit = getSharedPreferences("percentRecord", 0).edit();
    edit.putInt(mPicId, percent);
    edit.commit();
  }

  /**
   * onCreate uses this to block touches until loading completes; initComplete later re-enables the
   * fill view on its own.
   */
  private void setEnableTouch(boolean isEnable) {
    if (isEnable) {
      mDataBinding.fillView.setEnableTouch(true);
      mDataBinding.colorSelection.setEnableTouch(true);
    } else {
      mDataBinding.fillView.setEnableTouch(false);
      mDataBinding.colorSelection.setEnableTouch(false);
    }

  }

  /**
   * Ends replay mode in the UI by swapping the replay button for the play overlay. Clearing
   * finishStarted lets startFinishProcess run again; the replay animation itself is not stopped
   * here.
   */
  private void setIvReplayButton() {
    Log.i("watermark", "setIVReplayButton ");

    finishStarted = false;
    mDataBinding.replayButton.setVisibility(View.GONE);
    mDataBinding.ivReplay.setVisibility(View.VISIBLE);

  }

  /**
   * Only views whose layout params carry margins are changed; others are left unchanged.
   */
  public static void setMargins(View v, int l, int t, int r, int b) {
    if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
      ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
      p.setMargins(l, t, r, b);
      v.requestLayout();
    }
  }

  /**
   * Opens the watermark dialog, whose confirm action shows a rewarded ad tagged click_watermark.
   * After a completed watch, onAdHidden fades the button out and stores the _watermark flag, so
   * initColorFinishView stops offering it for this picture.
   */
  private void setWaterMarkButton() {
    mDataBinding.watermarkButton.setOnTouchListener(new PressFeedbackListener(mDataBinding.watermarkButton));
    mDataBinding.watermarkButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        final WatermarkDialog watermarkDialog = new WatermarkDialog(ColorDrawActivity.this, new Runnable() {
          @Override
          public void run() {

            if (rewardedAd != null && rewardedAd.isReady()) {
              sceneReward = "click_watermark";

              SharedPreferences adsRecord = App.instance.getSharedPreferences("ADSRecord", 0);
              SharedPreferences.Editor editor = adsRecord.edit();
              editor.putString("rewardTap", "reward_click_watermark");
              editor.commit();

              rewardedAd.showAd();

            } else {
              mCustomToast.show(R.string.a_load_ad_fill);
            }

            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("watermark_dialog_watch", null);

          }
        });

        watermarkDialog.show();

        Bundle params = new Bundle();
        params.putString("page", "finish");
        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("tap_watermark_icon", params);
      }
    });
  }

  /**
   * Shows the plus tip with a full progress bar and starts its slide-in, whose end begins the
   * countdown.
   */
  private void showPlus2Tips() {
    mDataBinding.plusTipLayout.setVisibility(View.VISIBLE);
    mDataBinding.plusTipLayout.setProgressExIV(true, 100.0f);

    startPopsAnimTrans();
  }

  /**
   * Arms a one-time tip alert for users who have neither used a tip nor been shown the alert.
   * After 8 s without a region finish, the pop-tip button eases in, stays for 4 s, hides and sets
   * popped_tip, so it never returns.
   */
  private void showPopTipAlert() {
    boolean hasUseTip = PreferenceStore.getBoolean("used_tip", false);
    boolean hasPopTip = PreferenceStore.getBoolean("popped_tip", false);
    if (hasUseTip || hasPopTip) {
      Log.i("tipsss", "tip used or popped");
      return;
    }

    this.popTipAlert = true;

    Log.i("tipsss", "no used tip and get popped tip");
    // The earlier countdown is removed before the handler is replaced, so at most one alert
    // runnable is pending.
    stopPopTipAlertHandler();
    popTipAlertHandler = new Handler();
    popTipAlertRunnable = new Runnable() {
      @Override
      public void run() {
        // The runnable rechecks completion, the popTipAlert flag and popped_tip, since any of them
        // may have changed during the 8-second delay.
        if (!isFinishColored && popTipAlert) {
          boolean isPoped = PreferenceStore.getBoolean("popped_tip", false);
          if (!isPoped) {
            Log.i("tipsss", "set btn visible");
            Animation animation = AnimationUtils.loadAnimation(ColorDrawActivity.this, R.anim.anim_easein_1);
            mDataBinding.popTipButton.setVisibility(View.VISIBLE);
            animation.setAnimationListener(new Animation.AnimationListener() {
              @Override
              public void onAnimationStart(Animation animation) {

              }

              @Override
              public void onAnimationEnd(Animation animation) {
                // The hide is posted on the main handler, so backPressedShowInter's
                // removeCallbacksAndMessages also cancels it.
                handler.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                    Log.i("tipsss", "set btn inVisible");
                    mDataBinding.popTipButton.setVisibility(View.INVISIBLE);
                    popTipAlert = false;
                    PreferenceStore.putBoolean("popped_tip", true);
                  }
                }, 4000);
              }

              @Override
              public void onAnimationRepeat(Animation animation) {

              }
            });
            mDataBinding.popTipButton.startAnimation(animation);
          }
        }
      }
    };
    startPopTipAlertHandler();
  }

  /**
   * Fades the plus tip out and hides it when the fade ends. Any running animation is cleared first
   * so the fade starts from the current state.
   */
  private void startFadeOutAnimTrans() {
    try {
      Animation fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.pre_live_timeout);
      fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
          mDataBinding.plusTipLayout.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
      });

      mDataBinding.plusTipLayout.clearAnimation();
      mDataBinding.plusTipLayout.startAnimation(fadeOutAnim);

    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Switches from coloring to the finish screen once per finishStarted cycle. It stops the offers
   * and the banner refresh, creates the finish helper, shuts the tips controller down, locks the
   * picture at its default scale and hides the drawing controls. After 600 ms it hands control to
   * initColorFinishView through DelayedStart, and it plays the done sound when the finish sound
   * mode is 1.
   */
  private void startFinishProcess() {
    if (!finishStarted) {
      finishStarted = true;

      clearFool();
      clearFoolAnim();

      mDataBinding.popTipButton.setVisibility(View.INVISIBLE);
      mDataBinding.giftBadge.setVisibility(View.INVISIBLE);
      clearPopTipAlert();

      mDataBinding.plusTipLayout.setVisibility(View.INVISIBLE);

      if (adView != null) {
        adView.stopAutoRefresh();
      }

      colorFinishHelper = new ColorFinishHelper(this, mPicId, mDataBinding.finishLayout);

      // setActive(false) is called both before and after marking the controller finished, and
      // pending tips messages and the timeout are dropped, so no hint prompt appears over the
      // finish screen.
      TipsController tipsController = ColorDrawActivity.colorDrawTipsController;
      tipsController.setActive(false);
      tipsController.handler.removeCallbacksAndMessages(null);
      TimeoutTask timeoutTask = tipsController.timeoutTask;
      if (timeoutTask != null) {
        timeoutTask.stop();
      }
      tipsController.finished = true;
      tipsController.setActive(false);

      colorFinishHelper.callback = this;

      // The finish controller is reused across replays; only the first finish creates it, with the
      // shared main handler.
      if (colorFinishController == null) {
        colorFinishController = new ColorFinishController(this, mDataBinding, handler);
      }
      ColorFinishController colorFinishController = this.colorFinishController;
      Runnable finishViewRunnable = new Runnable() {
        @Override
        public final void run() {
          ColorDrawActivity.this.initColorFinishView();
        }
      };
      colorFinishController.binding.colorSelection.setEnableTouch(false);
      colorFinishController.binding.fillView.setEnableTouch(false);
      // Listeners are removed as well as touch disabled, so no color click or fill state change
      // reaches the controller during the replay.
      colorFinishController.binding.colorSelection.setOnColorClickListener(null);
      colorFinishController.binding.fillView.setOnStateChangedListener(null);
      colorFinishController.binding.zoomButton.setVisibility(View.GONE);
      colorFinishController.binding.zoomButton.setOnClickListener(null);
      colorFinishController.binding.fillView.setEnableTouch(false);
      colorFinishController.binding.fillView.setScaleLocked(true);
      colorFinishController.binding.fillView.resetScaleAndCenter();
      colorFinishController.binding.headerLayout.setVisibility(View.INVISIBLE);
      colorFinishController.binding.tipsView.setVisibility(View.GONE);
      colorFinishController.binding.hintStore.setVisibility(View.GONE);
      colorFinishController.binding.backButton.setVisibility(View.GONE);
      colorFinishController.binding.hintsLayer.setVisibility(View.GONE);
      colorFinishController.handler.postDelayed(new DelayedStart(colorFinishController, finishViewRunnable), 600L);

      if (mViewMediator != null) {
        SoundPlayer soundPlayer = mViewMediator.soundPlayer;
        // Needs a player with a built pool; initImageView only creates the pool when sound mode is
        // 1 and the ringer is not silent or vibrate.
        if (soundPlayer != null
                && soundPlayer.soundPool != null
                && 1 == AppUtils.getFinishSoundMode()) {
          soundPlayer.play(soundPlayer.context, R.raw.color_done);
        }
      }
    }
  }

  /**
   * Slides the plus tip in. When the slide ends, the tip becomes clickable and starts two
   * animators: a linear countdown from 100 to 0 over Double_Tips_Countdown seconds, and an endless
   * 400 ms pulse between scale 1.0 and 1.2. When the countdown ends with the tip still visible, it
   * fades out and the cooldown restarts.
   */
  private void startPopsAnimTrans() {
    try {
      mDataBinding.plusTipLayout.setVisibility(View.VISIBLE);
      slideInAnim = AnimationUtils.loadAnimation(this, R.anim.anim_easein_2);

      slideInAnim.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
          mDataBinding.plusTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Taps are ignored when AppUtils.isTimeLimited() is true or no rewarded ad is
              // loaded; the tip stays up in both cases.
              if (AppUtils.isTimeLimited()) {
                Log.i("goCount", "24 小时内点击超过限制");
                return;
              }

              if (rewardedAd != null && rewardedAd.isReady()) {
                FirebaseAnalytics.getInstance(ColorDrawActivity.this).logEvent("click_double_hints", null);

                mDataBinding.plusTipLayout.clearAnimation();
                stopFoolHandler();
                // With sceneReward set to click_tip_plus, onAdHidden grants the reward after a
                // completed watch, or restarts the cooldown through restartHandler when the ad was
                // closed early.
                sceneReward = "click_tip_plus";

                SharedPreferences adsRecord = App.instance.getSharedPreferences("ADSRecord", 0);
                SharedPreferences.Editor editor = adsRecord.edit();
                editor.putString("rewardTap", "reward_click_tip_plus");
                editor.commit();

                rewardedAd.showAd();

                mDataBinding.plusTipLayout.setVisibility(View.INVISIBLE);
              }
            }
          });

          tipPlusViewAnimator = new TipPlusAnimator(mDataBinding.plusTipLayout);
          TipPlusAnimator plusAnimator = tipPlusViewAnimator;
          Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
              tipPlusViewAnimator.cancel();
              if (mDataBinding.plusTipLayout.getVisibility() == View.VISIBLE) {
                startFadeOutAnimTrans();

                stopFoolHandler();
                startFoolHandler();
              }

            }
          };
          // countdown bar, then a repeating pulse on the plus tip
          plusAnimator.cancel();
          plusAnimator.running = true;
          plusAnimator.countdownAnimator = ValueAnimator.ofFloat(100.0f, 0.0f);
          plusAnimator.countdownAnimator.setInterpolator(new LinearInterpolator());
          // The duration is given in seconds, so a Double_Tips_Countdown of 5 runs the bar for
          // 5000 ms.
          plusAnimator.countdownAnimator.setDuration(GainManager.Double_Tips_Countdown * 1000);
          plusAnimator.countdownAnimator.addUpdateListener(plusAnimator.progressListener);
          plusAnimator.countdownAnimator.addListener(new TipPlusAnimator.CountdownEndListener(timeoutRunnable));
          plusAnimator.countdownAnimator.start();
          plusAnimator.pulseAnimator = ValueAnimator.ofFloat(1.0f, 1.2f);
          plusAnimator.pulseAnimator.setDuration(400L);
          plusAnimator.pulseAnimator.setInterpolator(new LinearInterpolator());
          plusAnimator.pulseAnimator.addUpdateListener(new PulseUpdater(plusAnimator));
          plusAnimator.pulseAnimator.addListener(new PulseListener(plusAnimator));
          plusAnimator.pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
          plusAnimator.pulseAnimator.setRepeatCount(-1);
          plusAnimator.pulseAnimator.start();
        }

        @Override
        public void onAnimationStart(Animation animation) {
          FirebaseAnalytics.getInstance(ColorDrawActivity.this).logEvent("double_hints_showed", null);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
      });
      mDataBinding.plusTipLayout.clearAnimation();
      mDataBinding.plusTipLayout.startAnimation(slideInAnim);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Stops the replay and shows the finished thumbnail in place of the fill view. Only the timer
   * task of a playing step task is cancelled, and the fill view is hidden rather than reset; the
   * next replay starts from resetColors in playColorStepAnim.
   */
  @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
  private void stopAction() {
    Log.i("watermark", "2 button click");

    ColorFinishController colorFinishController = this.colorFinishController;
    if (colorFinishController.playing && colorFinishController.stepTask != null) {
      TimerTask timerTask = colorFinishController.stepTask.timerTask;
      if (timerTask != null) {
        timerTask.cancel();
      }
    }

    mDataBinding.fillView.setVisibility(View.GONE);

    if (thumbBitmap == null || thumbBitmap.isRecycled()) {
      File file = AppUtils.getPicFile(mPicId);
      thumbBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
      BitmapPool.getInstance().addBitmapToMemoryCache(mPicId + "_thumbCompleted", thumbBitmap);
    }
    mDataBinding.thumbImage.setImageBitmap(thumbBitmap);
    mDataBinding.thumbImage.setVisibility(View.VISIBLE);

    mDataBinding.replayButton.setVisibility(View.INVISIBLE);
    mDataBinding.ivReplay.setVisibility(View.VISIBLE);
    Log.i("watermark", "2 button action");
  }

  /**
   * Joins the strings with a | after every element, trailing one included, so [a, b] gives a|b|
   * and an empty array gives an empty string.
   */
  private String tramform(String[] strArr) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < strArr.length; i++) {
      sb.append(strArr[i]);
      sb.append("|");
    }
    return sb.toString();
  }

  /**
   * Replays the finished picture: it resets the fill colors, enqueues a FillStepRunnable, and
   * starts a ColorStepTask over the executed task list with a StepEndCallback that wraps
   * StepDoneRunnable. It needs colorFinishController to exist, and does nothing when the
   * controller is released or the activity is finishing or destroyed.
   */
  public void playColorStepAnim() {
    // stepRunnable is created once and handed to the controller. It switches to the play overlay
    // once the replay has run longer than 50 ms per region; for example, 400 regions give a 20000
    // ms window.
    if (stepRunnable == null) {
      stepRunnable = new Runnable() {
        @Override
        public final void run() {
          if (lastReplay != -1L) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastReplay > allRegion * 50 && !isIvReplaySetup) {
              Log.i("watermark", "F runnable setIVReplayButton ");
              setIvReplayButton();
              isIvReplaySetup = true;
            }
          }
        }
      };
    }

    ColorFinishController colorFinishController = this.colorFinishController;
    colorFinishController.stepRunnable = stepRunnable;
    // Any step task already running is stopped before the colors are reset, so two replays never
    // draw at the same time.
    if (!colorFinishController.released && !colorFinishController.activity.isDestroyed() && !colorFinishController.activity.isFinishing()) {
      colorFinishController.playing = true;
      colorFinishController.binding.fillView.setEnableTouch(false);
      colorFinishController.binding.fillView.setColorByNumListener(null);
      StepDoneRunnable stepDone = new StepDoneRunnable(colorFinishController);
      Log.i("watermark", "playColorStepAnim");
      ColorStepTask stepTask = colorFinishController.stepTask;
      if (stepTask != null) {
        stepTask.stop();
      }
      Log.i("watermark", "mFillColorImageView.b()");
      colorFinishController.binding.fillView.resetColors();
      RunnableBean runnableBean = new RunnableBean();
      runnableBean.task = new FillStepRunnable(colorFinishController);
      Log.i("watermark", "mFillColorImageView.a(gVar)");
      colorFinishController.binding.fillView.enqueueRunnableBean(runnableBean);
      // The new step task is built from the fill view's executed list and its end callback wraps
      // stepDone; it is stored on the controller so the next replay or stopAction can stop it.
      colorFinishController.stepTask = new ColorStepTask(colorFinishController.binding.fillView.getExecutedTask(), colorFinishController.binding.fillView, new StepEndCallback(colorFinishController, stepDone));
      colorFinishController.stepTask.start();
    }
  }

  /**
   * Shows the tips toast at most once per 2000 ms and requests a rewarded load whenever the ad
   * object exists. Example: state changes at 0 ms, 1500 ms and 2500 ms toast at 0 and 2500 only,
   * because lastShowToast moves only when a toast shows.
   */
  @Override
  public void onTipsStateChanged(int state) {
    Log.i("tttip", "state:" + state);
    long currentTimeMillis = System.currentTimeMillis();
    if (lastShowToast != -1L) {
      // throttle the toast to once every 2 seconds
      if (currentTimeMillis - lastShowToast > 2000L) {
        lastShowToast = System.currentTimeMillis();
        if (mCustomToast != null) {
          mCustomToast.show(2131886565);
        }
      }
    } else {
      lastShowToast = System.currentTimeMillis();
      if (mCustomToast != null) {
        mCustomToast.show(2131886565);
      }
    }
    if (rewardedAd != null) {
      loadReward();
    }
  }

  /**
   * Pops the gift dialog once per picture when all of these hold: the gift is enabled; more than
   * gift_show_first_pics pictures have been opened; the picture has more than gift_show_region
   * regions; and the percent has reached gift_show_rate. The inactivity pulse, the plus-tip
   * cooldown and the tip alert are paused until Continue restarts them, and gpid_ plus the id
   * records the pop. Example: a rate of 30 pops at 30 percent, not at 29.
   */
  @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
  public void checkPopGift(int percent) {
    boolean giftPopped = this.giftPopped;
    if (!giftPopped && picOpenTime > GainManager.gift_show_first_pics
            && GainManager.gift_show_open == 1 && allRegion > GainManager.gift_show_region
            && percent >= GainManager.gift_show_rate) {
      Log.i("showgift", "should popup gift box");
      initGainDialog();
      stopInActiveHandler();
      stopFoolHandler();
      clearPopTipAlert();
      mDataBinding.giftBadge.setVisibility(View.INVISIBLE);
      mDataBinding.giftIcon.setVisibility(View.INVISIBLE);
      mGainDialog.show();
      if (animationView != null) {
        animationView.playAnimation();
      }
      this.giftPopped = true;
      PreferenceStore.putBoolean("gpid_" + mPicId, true);
    } else {
      Log.i("showgift", "gift box failed pop");
    }
  }

  /**
   * Releases everything tied to this screen; onPause calls it once after goDestory is set. It
   * deletes the temp file, stops the offers, cancels the loading tasks, empties the controller's
   * fill machine and listeners, shuts down and nulls both static tips controllers, destroys the
   * banner and interstitial, detaches the rewarded ad and releases the fill view's machine.
   * Nulling the static fields lets refreshTipsView and the other static users see that no
   * controller is active.
   */
  public void clear() {

    Log.i("goexit", "start clear");

    if (AppUtils.getTempFile(mPicId).exists()) {
      AppUtils.getTempFile(mPicId).delete();
    }

    clearFool();
    clearPopTipAlert();

    if (this.mDownLoadUITask != null) {
      DownloadUiTask downloadTask = this.mDownLoadUITask;
      downloadTask.pendingTasks.clear();
      downloadTask.activity = null;
      downloadTask.cancel(true);
      this.mDownLoadUITask = null;
    }

    Log.i("goexit", "start clear task and mViewMediator");
    if (this.mInitTask != null) {
      InitTask initTask = this.mInitTask;
      TaskCanceller decodeTask = initTask.decodeTask;
      if (decodeTask != null) {
        decodeTask.cancel();
        initTask.decodeTask = null;
      }
      TaskCanceller parseTask = initTask.parseTask;
      if (parseTask != null) {
        parseTask.cancel();
        initTask.parseTask = null;
      }
      this.mInitTask = null;
    }

    if (mViewMediator != null) {
      FillColorImageView fillView = mViewMediator.fillView;
      if (fillView != null) {
        // The machine is cleared only when present, but the queue is always cleared and the
        // listeners always dropped.
        if (fillView.getMachine() != null) {
          Log.i("goyouhua", "clear machine by colorviewMedia");
          mViewMediator.fillView.getMachine().doClear();
        } else {
          Log.i("goyouhua", "clear machine failed by colorviewMedia");
        }
        mViewMediator.fillView.clearMachineQueue();
        mViewMediator.selectionListener = null;
        mViewMediator.stateListener = null;
        mViewMediator.removeListener = null;
        mViewMediator.imageListener = null;
        mViewMediator.planRunnable = null;
        mViewMediator.hintRunnable = null;
        // Removing the controller handler's messages cancels delayed work posted there, such as
        // the InitPlanRunnable from initComplete.
        mViewMediator.handler.removeCallbacksAndMessages(null);
      }

      mViewMediator = null;
    }

    Log.i("goexit", "start clear tipscontroller");
    if (colorDrawTipsController != null) {
      TipsController tipsController = colorDrawTipsController;
      tipsController.cleared = true;
      tipsController.setActive(false);
      Dialog dialog = tipsController.dialog;
      if (dialog != null && dialog.isShowing()) {
        tipsController.dialog.dismiss();
      }
      TipsView tipsView = tipsController.tipsView;
      Log.i("goexit", "tipsview recycle");
      tipsView.iconView.setImageDrawable(null);
      tipsView.iconView.setBackground(null);
      tipsController.tipsView.setEnabled(false);
      tipsController.tipsView.setVisibility(View.INVISIBLE);
      tipsController.storeView.setVisibility(View.INVISIBLE);
      Animator animator = tipsController.animator;
      if (animator != null) {
        animator.cancel();
      }
      tipsController.handler.removeCallbacksAndMessages(null);
      TimeoutTask timeoutTask = tipsController.timeoutTask;
      if (timeoutTask != null) {
        timeoutTask.stop();
      }

      colorDrawTipsController = null;
    }

    if (colorDrawPlusTipsController != null) {
      colorDrawPlusTipsController = null;
    }

    Log.i("goexit", "start clear ads");
    if (adView != null) {
      adView.stopAutoRefresh();
      adView.destroy();
      adView = null;
    }

    // Listeners are removed before destroy, so late callbacks no longer reach this activity.
    if (interstitialAd != null) {
      interstitialAd.setRevenueListener(null);
      interstitialAd.setListener(null);
      interstitialAd.destroy();
      interstitialAd = null;
    }
    if (adHandler != null) {
      adHandler.removeCallbacksAndMessages(null);
    }

    // The rewarded ad only loses its listeners and this reference.
    if (rewardedAd != null) {
      rewardedAd.setRevenueListener(null);
      rewardedAd.setListener(null);
      rewardedAd = null;
    }

    Log.i("goexit", "start clear machine");
    if (mDataBinding.fillView.getMachine() != null) {
      mDataBinding.fillView.releaseMachine();
    }
  }

  /**
   * Callback that hides the pop-tip button without touching the alert's countdown state.
   */
  @Override
  public void disablePopTipAlert() {
    Button popTipButton = mDataBinding.popTipButton;
    if (popTipButton != null) {
      popTipButton.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Done on the finish screen. It shows the finished thumbnail, logs end_continue, broadcasts that
   * the picture was saved, sets result 12 and marks the screen for clearing. It then leaves
   * through backPressedShowInter, which skips the exit interstitial.
   */
  @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
  @Override
  public void doDone() {
    if (thumbBitmap == null || thumbBitmap.isRecycled()) {
      File file = AppUtils.getPicFile(mPicId);
      thumbBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
      BitmapPool.getInstance().addBitmapToMemoryCache(mPicId + "_thumbCompleted", thumbBitmap);
    }
    mDataBinding.thumbImage.setImageBitmap(thumbBitmap);
    mDataBinding.thumbImage.setVisibility(View.VISIBLE);

    final Bundle bundle = new Bundle();
    bundle.putString("id", mDataBean.getId());

    FirebaseAnalytics.getInstance(this).logEvent("end_continue", bundle);
    BroadcastController.notifyPicSaved(this, mPicId);
    setResult(12);
    goDestory = true;
    backPressedShowInter("inter_pic_exit");
  }

  /**
   * Saves the finished picture through WritePermissionController, asking for storage permission
   * first when it is missing. When the request grants permission, the save runs and end_save is
   * logged; a denial does nothing.
   */
  @Override
  public void doDownload() {
    if (PermissionRequest.hasPermissions(this, StoragePermissions.STORAGE)) {
      writePermissionController.save(mPicId);
    } else {
      PermissionRequest request = new PermissionRequest(this);
      request.permissions.addAll(Arrays.asList(StoragePermissions.STORAGE));
      request.request(new PermissionCallback() {

        @Override
        public void onGranted(List<String> permissions, boolean fromSystemDialog) {
          writePermissionController.save(mPicId);

          final Bundle bundle = new Bundle();
          bundle.putString("id", mDataBean.getId());

          FirebaseAnalytics.getInstance(ColorDrawActivity.this).logEvent("end_save", bundle);
        }

        @Override
        public void onDenied(List<String> permissions, boolean fromSystemDialog) {
        }
      });
    }
  }

  /**
   * Restore path from onCreate. It resets the plan centers from the picture data; if that throws,
   * a load-error toast shows but loading still continues. It then starts InitTask, whose dataBean
   * initImageView reads later.
   */
  public void doInitTask() {
    try {
      dataBeanEntity.resetCenterPlans(mPictureBean);

    } catch (Exception e) {
      if (this.mCustomToast != null) {
        this.mCustomToast.show(R.string.load_data_error);
      }
      e.printStackTrace();
    }

    this.mInitTask = new InitTask(this, dataBeanEntity);
    this.mInitTask.execute(new Void[0]);
  }

  /**
   * Runs the share through Dexter's write-storage check with a PermissionDialog: a grant runs
   * ShareCallback for this picture, and a denial runs SavePermissionAction. end_share is logged
   * right away, whatever the outcome.
   */
  @Override
  public void doShare() {
    WritePermissionController writePermissionController = this.writePermissionController;
    View root = mDataBinding.root;
    String mPicId = ColorDrawActivity.mPicId;
    DexterBuilder.SinglePermissionListener listener = Dexter.withActivity(writePermissionController.activity)
            .withPermission("android.permission.WRITE_EXTERNAL_STORAGE");
    String string = root.getContext().getString(2131886492);
    PermissionDialog.Builder builder = new PermissionDialog.Builder(root, string);
    builder.buttonText = builder.view.getContext().getString(2131886516);
    builder.buttonListener = new DialogClickListener(builder);
    builder.grantedAction = new ShareCallback(writePermissionController, mPicId);
    SavePermissionAction deniedAction = new SavePermissionAction(writePermissionController);
    builder.deniedAction = deniedAction;
    listener.withListener(new PermissionDialog(builder.view, builder.text, builder.buttonText, builder.buttonListener, deniedAction, 0, builder.grantedAction, null)).check();

    final Bundle bundle = new Bundle();
    bundle.putString("id", mDataBean.getId());

    FirebaseAnalytics.getInstance(this).logEvent("end_share", bundle);
  }

  public ColorFinishHelper getColorFinishHelper() {
    return colorFinishHelper;
  }

  /**
   * Returns the colored share as a whole percent: executed tasks over allRegion. Any value
   * strictly between 0 and 1 percent is raised to 1 and all others are floored; the result is
   * formatted with a US percent formatter and parsed back without the % sign. Example: 3 of 400
   * regions gives 0.75, reported as 1, and 250 of 400 gives 62.5, floored to 62. Any exception
   * yields -1.
   */
  public int getCurrentPercent() {
    try {
      if (this.allRegion == 0) {
        this.allRegion = mDataBinding.fillView.getAreaMap().size();
      }

      double size = mDataBinding.fillView.getExecutedTask().size() * 100.0d;
      double d = this.allRegion * 1.0d;
      NumberFormat percentInstance = NumberFormat.getPercentInstance(Locale.US);
      percentInstance.setMinimumFractionDigits(0);
      double d2 = size / d;
      Log.i("goani", "d1/d2:" + d2);
      double floor;
      if (d2 > 0.0d && d2 < 1.0d) {
        Log.i("goani", "fix originPercent:" + d2);
        floor = 0.01d;
      } else {
        floor = Math.floor(d2) / 100.0d;
      }
      Log.i("goani", "percentDouble:" + floor);

      String format = percentInstance.format(floor);
      String substring = format.substring(0, format.length() - 1);
      return Integer.valueOf(substring);

    } catch (Exception e) {
      e.printStackTrace();
      return -1;
    }
  }

  /**
   * Applies fixed system UI visibility values to both the window attributes and the decor view;
   * onCreate calls it before setting the content view.
   */
  @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
  public void hideNavigationBar() {
    Window window = getWindow();
    WindowManager.LayoutParams attrs = window.getAttributes();
    attrs.systemUiVisibility = 2054;
    window.setAttributes(attrs);
    getWindow().getDecorView().setSystemUiVisibility(5894);
  }

  /**
   * Final wiring once the fill drawable exists. It sets the drawable on the fill view, records the
   * executed tasks as the baseline for exit accounting, and builds one ColorItem per plan color,
   * numbered from 1, with its total and edited regions. It then installs the click, state and
   * removal handlers, enables touch and requests a rewarded ad.
   */
  public void initComplete(final FillDrawable drawable) {
    isFinishInited = true;

    ColorSelectionController mViewMediator = ColorDrawActivity.mViewMediator;
    DataBean mDataBean = this.mDataBean;
    mViewMediator.fillView.setDrawable(drawable);
    mViewMediator.fillView.setColorByNumListener(mViewMediator.colorByNumListener);
    // executedCount holds how many fills existed at load; HoldRunnable compares against it to tell
    // whether anything was colored this session.
    mViewMediator.executedCount = mViewMediator.fillView.getExecutedTask() == null ? 0 : mViewMediator.fillView.getExecutedTask().size();
    PlanRegion[] plan = mDataBean.getPlan();
    ArrayList<ColorItem> list = new ArrayList<>(plan.length);
    for (int i = 0; i < plan.length; i++) {
      ColorItem item = new ColorItem();
      item.finished = false;
      item.total = plan[i].regions.size();
      item.color = plan[i].color;
      item.index = i;
      item.number = i + 1;
      item.colorCode = plan[i].colorCode;
      item.edited = mViewMediator.fillView.getEditedRegionNum(i);
      list.add(item);
    }
    mViewMediator.colorSelection.setData(list, true);
    // When getList2Size() is positive, touch on the color list stays off and InitPlanRunnable runs
    // after 1000 ms.
    if (mViewMediator.colorSelection.getAdapter().getList2Size() > 0) {
      mViewMediator.colorSelection.setEnableTouch(false);
      mViewMediator.handler.postDelayed(new InitPlanRunnable(mViewMediator, list), 1000L);
    }
    mViewMediator.colorSelection.setOnColorClickListener(new ColorClickHandler(mViewMediator));
    mViewMediator.fillView.setVisibility(View.VISIBLE);
    mViewMediator.fillView.setOnStateChangedListener(new StateChangeHandler(mViewMediator));
    mViewMediator.colorSelection.setItemRemoveListener(new ItemRemoveHandler(mViewMediator));
    mViewMediator.fillView.setEnableTouch(true);
    loadAd();
  }

  /**
   * Failure path for initialisation: it closes the screen.
   */
  public void initError() {
    finish();
  }

  /**
   * Runs once the picture data is decoded; it reads mInitTask.dataBean, so mInitTask must be set.
   * It marks loading done, finishes the progress overlay, prepares sounds, creates the write
   * controller, the zoom button and both tips controllers, and completes initialisation. It then
   * records the starting percent, places the gift marker and shows either a rating guide or an
   * entry interstitial, before logging draw_start and the load timings and arming the plus-tip
   * offer.
   */
  @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
  public void initImageView(final FillDrawable drawable) {
    this.mDataBean = mInitTask.dataBean;
    try {
      // notPbn is set from the picture's indices; a failure is only logged and leaves the earlier
      // value.
      notPbn = PictureBean.getIndices(mPicId);
    } catch (Exception e) {
      e.printStackTrace();
    }

    this.isFinishLoaded = true;
    if (mDataBinding.progressContainer.getParent() != null) {
      initAnimation();
    }

    mDataBinding.fillView.postInvalidate();

    // The sound player is built once per controller. Sounds load only when sound mode is 1 and the
    // ringer mode is neither silent nor vibrate; in those two modes soundPool stays null.
    if (mViewMediator.soundPlayer == null) {
      final SoundPlayer soundPlayer = new SoundPlayer();
      soundPlayer.context = this;
      if (AppUtils.getSoundMode() == 1) {
        soundPlayer.prepare(this);
      }

      if (AppUtils.getSoundMode() == 1) {
        final AudioManager audioManager = (AudioManager) soundPlayer.context.getSystemService(Context.AUDIO_SERVICE);
        boolean hasEnableSound = false;

        //check if enable sound
        switch (audioManager.getRingerMode()) {
          case AudioManager.RINGER_MODE_SILENT:
          case AudioManager.RINGER_MODE_VIBRATE:
            break;

          case AudioManager.RINGER_MODE_NORMAL:
          default:
            hasEnableSound = true;
            break;
        }

        if (hasEnableSound) {
          final int MAX_STREAMS = 5;
          // Up to five sounds can play at once on the music stream, and each raw resource's pool
          // id is stored in soundIds under its resource key.
          soundPlayer.soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);

          Context context = soundPlayer.context;
          int[] keys = new int[]{
                  R.raw.color_select,
                  R.raw.color_done
          };
          for (int i = 0; i < keys.length; i++) {
            int key = keys[i];
            final int id = soundPlayer.soundPool.load(context, key, 1);
            soundPlayer.soundIds.put(key, id);
          }
        }
      }

      mViewMediator.soundPlayer = soundPlayer;
    }

    writePermissionController = new WritePermissionController(this);

    // The zoom button animates back to the controller's default scale and center; any failure
    // while building or starting the animation is swallowed.
    this.mDataBinding.zoomButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ColorSelectionController mViewMediator = ColorDrawActivity.mViewMediator;
        if (mViewMediator != null) {
          SubsamplingScaleImageView.AnimationBuilder builder = null;
          try {
            builder = mViewMediator.fillView.animateScaleAndCenter(mViewMediator.defaultScale, mViewMediator.defaultCenter);
          } catch (Exception e) {
            e.printStackTrace();
          }
          if (builder != null) {
            try {
              builder.start();
            } catch (Exception e) {
            }
          }
        }
      }
    });

    this.mDataBinding.zoomButton.setOnTouchListener(new PressFeedbackListener(mDataBinding.zoomButton));

    // The tips controller receives the current rewardedAd, which is still null if the connectivity
    // probe has not finished setting up ads.
    TipsController tipsController = new TipsController(this, mDataBinding.tipsView, mDataBinding.hintsLayer, mDataBinding.hintStore, mDataBinding.root, rewardedAd);
    colorDrawTipsController = tipsController;
    // The more-hints controller and the tips controller are linked in both directions.
    tipsController.moreHintTips = moreHintTipsController;
    tipsController.moreHintTips.tipsController = tipsController;
    String picId = mPicId;
    TipsController.HintCallback hintCallback = new TipsController.HintCallback() {
    };
    ColorSelectionView colorSelection = mDataBinding.colorSelection;
    tipsController.tipsView.setVisibility(View.VISIBLE);
    tipsController.listener = this;
    tipsController.tipsView.setOnClickListener(new HintClickHandler(tipsController, picId, hintCallback, colorSelection));
    if (AppConfig.isVip) {
      Log.i("vipc", "已订阅，mStoreView 展示");
    } else {
      tipsController.storeView.setVisibility(View.VISIBLE);
      tipsController.storeView.setOnTouchListener(new PressFeedbackListener(tipsController.storeView));
      tipsController.storeView.setOnClickListener(new StoreClickHandler(tipsController));
    }
    TipsView tipsView = tipsController.tipsView;
    tipsView.setOnTouchListener(new PressFeedbackListener(tipsView.getIvHints(), Color.parseColor("#33ffffff")));
    tipsController.closeView.setOnClickListener(new CloseClickHandler(tipsController));
    tipsController.closeView.setOnTouchListener(new PressFeedbackListener(tipsController.closeView));
    // The hint anchor is fixed at the tips view's position at this moment.
    tipsController.hintAnchor = new HintAnchor(tipsController.anchorParent, (int) tipsController.tipsView.getX(), (int) tipsController.tipsView.getY());
    tipsController.initState();
    // TimeoutTask runs TimeoutAction after 30000 ms; oneRegionFinish and onFillColorError re-post
    // the controller's timeoutRunnable with the same delay.
    tipsController.timeoutTask = new TimeoutTask(tipsController.handler, new TimeoutAction(tipsController), 30000L);
    tipsController.refresh();
    tipsController.setActive(true);

    colorDrawPlusTipsController = new PlusTipsController(this, mDataBinding.plusTipsImage, mDataBinding.tipsView);
    colorDrawPlusTipsController.callback = ColorDrawActivity.this;

    // If a reward loaded before the controller existed, the hints button switches to its ready
    // state now.
    if (rewardedAd != null && rewardedAd.isReady()) {
      Log.i("reward", "try refresh after init");
      refreshTipsView(true);
    }

    ColorSelectionController mediator = mViewMediator;
    mediator.fillView.setPanLimit(3);
    mediator.toast = mCustomToast;
    mediator.fillView.setOnImageEventListener(new ImageEventHandler(mediator, mDataBean));

    initComplete(drawable);

    // start_percent is read after initComplete, so the executed tasks are counted against the full
    // region total.
    start_percent = getCurrentPercent();
    updateColorProgressBar(true);

    if (AppConfig.isVip) {
      Log.i("vipc", "订阅用户，不处理 updateGift");
    } else {
      updateGift();
    }

    final SharedPreferences startRecord = getSharedPreferences("startRecord", 0);
    final long firstRatePicTime = picUserRecordSP.getLong("firstRatePicTime", -1L);

    // Rating prompt choice: a repeat prompt needs an earlier first prompt and shouldShowScoring;
    // the first prompt also records the completed count and the time; otherwise the entry
    // interstitial is tried. A guide only shows while the activity is running and not destroyed.
    if (firstRatePicTime != -1L && AppUtils.shouldShowScoring("enter", this.picOpenTime)) {
      Log.i("scoring", "next show enter");
      if (isRunning && !isDestroyed()) {
        final int time = GainManager.scoring_guide_less;
        final String string = this.getString(R.string.a_scoring_guide_header);
        GuideDialog dialog = new GuideDialog(this);
        dialog.lessCount = time;
        dialog.title = string;
        this.guideDialog = dialog;
        dialog.show();
      }
    } else if (firstRatePicTime == -1L && AppUtils.shouldShowFirstScoring("enter", this.picOpenTime)) {
      Log.i("scoring", "first show enter:" + this.picOpenTime);
      final SharedPreferences.Editor edit = this.picUserRecordSP.edit();
      edit.putInt("firstRatePicComplete", startRecord.getInt("completeCount", 0));
      edit.putLong("firstRatePicTime", System.currentTimeMillis());
      edit.commit();
      if (ColorDrawActivity.isRunning && !this.isDestroyed()) {
        final int time2 = GainManager.scoring_guide_less;
        final String string2 = this.getString(R.string.a_scoring_guide_header);
        GuideDialog dialog = new GuideDialog(this);
        dialog.lessCount = time2;
        dialog.title = string2;
        this.guideDialog = dialog;
        dialog.show();
      }
    } else {
      Log.i("scoring", "inter ad show enter");
      enterShowInterWithTimeValid();
    }

    this.picRecordTime = System.currentTimeMillis();
    FirebaseAnalytics.getInstance(this).logEvent("draw_start", null);
    try {
      AppsFlyerLib.getInstance().logEvent(this.getApplicationContext(), "draw_start", null);
    } catch (Exception e2) {
      e2.printStackTrace();
    }

    // game_pic_loading is logged once per picture, because the id key in startRecord is set true
    // after the first load. The all value is the time since onCreate.
    boolean fileDownloadSuccess = startRecord.getBoolean(ColorDrawActivity.mPicId, false);
    final long allDownloadTime = System.currentTimeMillis() - this.startTime;
    final Bundle bundle = new Bundle();
    bundle.putString("id", ColorDrawActivity.mPicId);
    bundle.putLong("download", ColorDrawActivity.downloadTime);
    bundle.putLong("parse", ColorDrawActivity.parseTime);
    bundle.putLong("all", allDownloadTime);
    if (!fileDownloadSuccess) {
      FirebaseAnalytics.getInstance(this).logEvent("game_pic_loading", bundle);
      SharedPreferences.Editor editor = startRecord.edit();
      editor.putBoolean(ColorDrawActivity.mPicId, true);
      editor.commit();
      Log.i("gogogo", "id:" + ColorDrawActivity.mPicId + " download:" + ColorDrawActivity.downloadTime + " parse:" + ColorDrawActivity.parseTime + " all:" + allDownloadTime);
    }
    initPlus2Tips();
  }

  /**
   * Creates the interstitial with this activity as ad and revenue listener and starts loading;
   * failed loads retry through onAdLoadFailed.
   */
  public void initInter() {
    interstitialAd = new MaxInterstitialAd(INTER_MAX_ADUNIT, this);
    interstitialAd.setListener(this);
    interstitialAd.setRevenueListener(this);
    loadInter();
  }

  /**
   * Gets the rewarded ad for its unit, registers this activity as listener and starts loading;
   * failed loads retry through onAdLoadFailed.
   */
  public void initReward() {
    rewardedAd = MaxRewardedAd.getInstance(REWARD_MAX_ADUNIT, this);
    rewardedAd.setListener(this);
    rewardedAd.setRevenueListener(this);
    loadReward();
    Log.i("reward", "load Ad");
  }

  /**
   * Shows the zoom-back button only beyond twice zoomMaxScale; with zoomMaxScale 2.0, it appears
   * above a scale of 4.0.
   */
  @Override
  public void isZoomBackEnable(float currentScale, float zoomMaxScale) {
    if (currentScale > zoomMaxScale * 2) {
      mDataBinding.zoomButton.setVisibility(View.VISIBLE);
    } else {
      mDataBinding.zoomButton.setVisibility(View.GONE);
    }
  }

  /**
   * Probes connectivity on ThreadUtils.executor with 3-second connect and read timeouts, reads the
   * whole response, and only then posts initAppLovinSdk to the UI thread. Any IO failure leaves
   * ads unset for this screen.
   */
  public void judgeNetwork() {
    Executor executor = ThreadUtils.executor;
    executor.execute(new Runnable() {
      @Override
      public void run() {
        HttpURLConnection conn = null;
        try {
          URL url = new URL("http://www.google.com");
          conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

          conn.setRequestMethod("GET");
          conn.setConnectTimeout(3 * 1000);
          conn.setReadTimeout(3 * 1000);

          //读取请求返回值
          InputStream inStream = conn.getInputStream();
          if (inStream != null) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
            StringBuilder sb = new StringBuilder();
            String line = null;

            while ((line = reader.readLine()) != null) {
              sb.append(line);
            }
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                initAppLovinSdk();
              }
            });
          }
        } catch (MalformedURLException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        } finally {
          if (conn != null) {
            conn.disconnect();
          }
        }
      }
    });
  }

  /**
   * Receives HoldRunnable's outcome on the UI thread. For exit state 1 it sets the activity result
   * by outcome: 13 when nothing is colored, 14 when nothing changed since load, 15 when there are
   * new fills. For exit state 2 it starts the finish screen after 100 ms. Other states set
   * nothing.
   */
  public void matchColoredOpt(int i, int i2) {
    Log.i("goexit", "matchColoredOpt i:" + i + " i2:" + i2);
    if (i == 1) {
      if (i2 == 1) {
        setResult(13);
      } else if (i2 == 3) {
        setResult(14);
      } else {
        setResult(15);
      }
    } else if (i == 2) {

      this.handler.postDelayed(new Runnable() {
        @Override
        public void run() {

          startFinishProcess();
        }
      }, 100);

    }
  }

  @Override
  public void onAdClicked(MaxAd maxAd) {

    try {

      // Both network names add to the same admob_click_record_count counter.
      if (maxAd != null && maxAd.getNetworkName().equals("Google Admob")) {
        int tempCount = PreferenceStore.getInt("admob_click_record_count", 0) + 1;
        PreferenceStore.putInt("admob_click_record_count", tempCount);
      }

      if (maxAd != null && maxAd.getNetworkName().equals("Google Ad Manager")) {
        int tempCount = PreferenceStore.getInt("admob_click_record_count", 0) + 1;
        PreferenceStore.putInt("admob_click_record_count", tempCount);

        Log.i("gocount", "ad_manager_count:" + tempCount);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    Bundle bundle = AppUtils.buildAdBundle(maxAd);
    FirebaseAnalytics.getInstance(App.instance).logEvent("onAdClicked", bundle);

    if (maxAd.getAdUnitId().equals(INTER_MAX_ADUNIT)) {
      HashMap<String, Object> eventValue = new HashMap<>();
      eventValue.put("revenue", maxAd.getRevenue());
      eventValue.put("network", maxAd.getNetworkName());
      eventValue.put("placementId", maxAd.getNetworkPlacement());
      AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "ad_inter_click", eventValue);
    }

    if (maxAd.getAdUnitId().equals(REWARD_MAX_ADUNIT)) {
      HashMap<String, Object> eventValue = new HashMap<>();
      eventValue.put("revenue", maxAd.getRevenue());
      eventValue.put("network", maxAd.getNetworkName());
      eventValue.put("placementId", maxAd.getNetworkPlacement());
      AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "ad_reward_click", eventValue);
    }

    if (maxAd.getAdUnitId().equals(BANNER_MAX_ADUNIT)) {
      HashMap<String, Object> eventValue = new HashMap<>();
      eventValue.put("revenue", maxAd.getRevenue());
      eventValue.put("network", maxAd.getNetworkName());
      eventValue.put("placementId", maxAd.getNetworkPlacement());
      AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "ad_banner_click", eventValue);
    }

  }

  @Override
  public void onAdCollapsed(MaxAd maxAd) {

    if (maxAd.getAdUnitId().equals(BANNER_MAX_ADUNIT)) {
      Bundle bundle = AppUtils.buildAdBundle(maxAd);
      FirebaseAnalytics.getInstance(App.instance).logEvent("onAdCollapsed", bundle);
    }
  }

  /**
   * A failed rewarded display resets the hints button and reloads unless the picture is done; a
   * failed interstitial display just reloads.
   */
  @Override
  public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
    if (maxAd.getAdUnitId().equals(BANNER_MAX_ADUNIT)) {
      Log.i("goads", "onAdDisplayFailed BANNER_MAX_ADUNIT " + ColorDrawActivity.class.getSimpleName());

      Bundle bundle = AppUtils.buildAdErrorBundle(maxAd, maxError);
      FirebaseAnalytics.getInstance(App.instance).logEvent("onAdDisplayFailed", bundle);
    }

    if (maxAd.getAdUnitId().equals(REWARD_MAX_ADUNIT)) {
      Log.i("goads", "onAdDisplayFailed REWARD_MAX_ADUNIT " + ColorDrawActivity.class.getSimpleName());
      refreshTipsView(false);
      if (!isFinishColored && rewardedAd != null) {
        loadReward();
      }
    }

    if (maxAd.getAdUnitId().equals(INTER_MAX_ADUNIT)) {
      Log.i("goads", "onAdDisplayFailed INTER_MAX_ADUNIT " + ColorDrawActivity.class.getSimpleName());
      if (interstitialAd != null) {
        loadInter();
      }
    }
  }

  /**
   * A banner impression stops auto refresh and returns when AppUtils.isTimeLimited() is true.
   * Every other impression is recorded off the main thread by handleOnAdDisplayed.
   */
  @Override
  public void onAdDisplayed(final MaxAd maxAd) {

    if (maxAd.getAdUnitId().equals(BANNER_MAX_ADUNIT)) {
      Log.i("goads", "onAdDisplayed BANNER_MAX_ADUNIT " + ColorDrawActivity.class.getSimpleName());

      Bundle bundle = AppUtils.buildAdBundle(maxAd);
      bundle.putString("id", mPicId);

      if (AppUtils.isTimeLimited()) {
        adView.stopAutoRefresh();
        return;
      }
    }

    final Executor executor = ThreadUtils.executor;
    executor.execute(new Runnable() {
      @Override
      public void run() {
        handleOnAdDisplayed(maxAd);
      }
    });


  }

  @Override
  public void onAdExpanded(MaxAd maxAd) {

    if (maxAd.getAdUnitId().equals(BANNER_MAX_ADUNIT)) {
      Bundle bundle = AppUtils.buildAdBundle(maxAd);
      FirebaseAnalytics.getInstance(App.instance).logEvent("onAdExpanded", bundle);
    }
  }

  /**
   * Runs when a full-screen ad closes. For rewards, a completed watch grants the scene's reward:
   * an animation on the plus tips controller for click_tip_plus or click_claim, watermark removal,
   * or otherwise a video hint. A click_tip_plus closed early only restarts the offer cooldown. For
   * interstitials it stamps lastInterTime, reloads, and finishes the back press when the ad was
   * the exit one.
   */
  @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
  @Override
  public void onAdHidden(final MaxAd maxAd) {

    if (maxAd.getAdUnitId().equals(BANNER_MAX_ADUNIT)) {
      Log.i("goads", "onAdHidden BANNER_MAX_ADUNIT " + ColorDrawActivity.class.getSimpleName());
    }

    if (maxAd.getAdUnitId().equals(REWARD_MAX_ADUNIT)) {
      Log.i("goads", "onAdHidden REWARD_MAX_ADUNIT " + ColorDrawActivity.class.getSimpleName());

      Bundle params = new Bundle();
      params.putString("scene", sceneReward);
      FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("ad_video_end", params);

      if (isWatchRewardAd) {
        isWatchRewardAd = false;
        if (sceneReward.equals("click_tip_plus")) {

          PlusTipsController plusTipsController = colorDrawPlusTipsController;
          if (plusTipsController != null) {
            // The reward image is half the screen width wide, with a 414:340 height ratio,
            // centered; a width of 1080 gives 540 by 657.
            if (plusTipsController.screenWidth == 0) {
              plusTipsController.screenWidth = App.getScreenWidth(plusTipsController.context);
            }
            int width = plusTipsController.screenWidth / 2;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width * 414 / 340);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            plusTipsController.imageView.setLayoutParams(layoutParams);
            plusTipsController.imageView.setImageResource(2131231439);
            Animation animation = AnimationUtils.loadAnimation(plusTipsController.context, R.anim.anim_easein_1);
            animation.setAnimationListener(new PlusTipsShowListener(plusTipsController));
            plusTipsController.imageView.startAnimation(animation);
          }

        } else if (sceneReward.equals("click_claim")) {
          PlusTipsController plusTipsController = colorDrawPlusTipsController;
          if (plusTipsController != null) {
            if (plusTipsController.screenWidth == 0) {
              plusTipsController.screenWidth = App.getScreenWidth(plusTipsController.context);
            }
            int width = plusTipsController.screenWidth / 2;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width * 414 / 340);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            plusTipsController.imageView.setLayoutParams(layoutParams);
            plusTipsController.imageView.setImageResource(2131231438);
            Animation animation = AnimationUtils.loadAnimation(plusTipsController.context, R.anim.anim_easein_1);
            animation.setAnimationListener(new PlusClaimListener(plusTipsController));
            plusTipsController.imageView.startAnimation(animation);
          }

        } else if (sceneReward.equals("click_watermark")) {
          mDataBinding.watermarkButton.animate().alpha(0.0f).setDuration(500).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
              mDataBinding.watermarkButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
          });

          // The removal is stored per picture, so initColorFinishView does not offer the button
          // again.
          SharedPreferences.Editor editor = picUserRecordSP.edit();
          editor.putBoolean(mPicId + "_watermark", true);
          editor.commit();
        } else {
          // Any other scene, such as click_hints_video, asks the controller for a video hint.
          if (mViewMediator != null) {
            mViewMediator.requestHint(this, mPicId, "video");
          }
        }
      } else {
        if (sceneReward.equals("click_tip_plus")) {
          if (colorDrawPlusTipsController != null) {
            PlusTipsController.Callback callback = colorDrawPlusTipsController.callback;
            if (callback != null) {
              callback.restartHandler();
            }
          }
        }
      }

      // Unless the picture is done, every rewarded close resets the hints button and requests a
      // new reward.
      if (!isFinishColored) {
        refreshTipsView(false);
        if (rewardedAd != null) {
          loadReward();
        }
      }
    }

    if (maxAd.getAdUnitId().equals(INTER_MAX_ADUNIT)) {
      Log.i("goads", "onAdHidden INTER_MAX_ADUNIT " + ColorDrawActivity.class.getSimpleName());

      Bundle params = new Bundle();
      params.putString("scene", sceneInter);
      FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("ad_interstitial_end", params);

      SharedPreferences adsRecord = this.getSharedPreferences("ADSRecord", 0);
      SharedPreferences.Editor editor = adsRecord.edit();
      editor.putLong("lastInterTime", System.currentTimeMillis());
      editor.commit();

      loadInter();

      Log.d("goOnAdHidden", sceneInter);

      // interstitialAd is nulled before onBackPressed, so its ready check fails and goExit runs
      // instead of another interstitial.
      if (this.sceneInter.equals("end_back")) {
        this.interstitialAd = null;
        onBackPressed();
      }
    }
  }

  @Override
  public void onAdLoadFailed(String adUnitId, MaxError error) {
    // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)

    if (adUnitId.equals(BANNER_MAX_ADUNIT)) {
      Log.i("goads", "onAdLoadFailed BANNER_MAX_ADUNIT " + ColorDrawActivity.class.getSimpleName());
    }

    if (adUnitId.equals(REWARD_MAX_ADUNIT)) {
      Log.i("goads", "onAdLoadFailed REWARD_MAX_ADUNIT " + ColorDrawActivity.class.getSimpleName());

      retryAttemptReward++;
      // The delay in seconds is 2 to the power of the attempt count, capped at 6: 2, 4, 8, 16, 32,
      // 64, then 64 for every later failure.
      long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttemptReward)));

      if (adHandler == null) {
        adHandler = new Handler();
      }
      if (adRewardRunnable == null) {
        adRewardRunnable = new Runnable() {
          @Override
          public void run() {
            // The retry reloads only while the ad object still exists, so a retry firing after
            // clear does nothing.
            if (rewardedAd != null) {
              loadReward();
            }
          }
        };
      }
      adHandler.postDelayed(adRewardRunnable, delayMillis);

    }

    if (adUnitId.equals(INTER_MAX_ADUNIT)) {
      Log.i("goads", "onAdLoadFailed INTER_MAX_ADUNIT " + ColorDrawActivity.class.getSimpleName());

      retryAttemptInter++;
      long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttemptInter)));

      if (adHandler == null) {
        adHandler = new Handler();
      }
      if (adInterRunnable == null) {
        adInterRunnable = new Runnable() {
          @Override
          public void run() {
            if (interstitialAd != null) {
              loadInter();
            }
          }
        };
      }
      adHandler.postDelayed(adInterRunnable, delayMillis);

    }
  }

  /**
   * A banner load reveals the container unless it is already visible, the picture was completed in
   * this session, or colorCompleteSP marks it complete. Reward and interstitial loads reset their
   * retry counters. Any load switches the hints button to ready when a reward is loaded and the
   * picture is unfinished.
   */
  @Override
  public void onAdLoaded(MaxAd maxAd) {

    if (maxAd.getAdUnitId().equals(BANNER_MAX_ADUNIT)) {

      Log.i("goads", "onAdLoaded BANNER_MAX_ADUNIT " + ColorDrawActivity.class.getSimpleName());

      if (mDataBinding.bannerContainer.getVisibility() == View.VISIBLE) {
        return;
      }

      if (true == isFinishColored) {
        if (adView != null) {
          adView.setVisibility(View.GONE);
          adView.stopAutoRefresh();
        }

        return;
      }

      SharedPreferences colorCompleteSP = getSharedPreferences("colorCompleteSP", 0);
      boolean isColorPicComplete = colorCompleteSP.getBoolean(mPicId, false);
      if (isColorPicComplete) {
        return;
      }

      AppUtils.showBannerWhenReady(this, mDataBinding, new Runnable() {
        @Override
        public void run() {
          if (adView != null) {
            mDataBinding.bannerContainer.setVisibility(View.VISIBLE);
          }
        }
      });

    }

    if (maxAd.getAdUnitId().equals(REWARD_MAX_ADUNIT)) {
      Log.i("goads", "onAdLoaded REWARD_MAX_ADUNIT " + ColorDrawActivity.class.getSimpleName());

      retryAttemptReward = 0;
    }

    if (maxAd.getAdUnitId().equals(INTER_MAX_ADUNIT)) {
      Log.i("goads", "onAdLoaded INTER_MAX_ADUNIT " + ColorDrawActivity.class.getSimpleName());
      retryAttemptInter = 0;
    }

    if (!isFinishColored && rewardedAd != null && rewardedAd.isReady()) {
      refreshTipsView(true);
    }

  }

  @Override
  public void onAdRevenuePaid(MaxAd maxAd) {

    // Ad revenue paid. Use this callback to track user revenue.
    if (maxAd != null) {
      Bundle params = new Bundle();
      params.putString(FirebaseAnalytics.Param.AD_PLATFORM, "MAX");
      params.putString(FirebaseAnalytics.Param.AD_SOURCE, maxAd.getNetworkName());
      params.putString(FirebaseAnalytics.Param.AD_FORMAT, maxAd.getFormat().getLabel());
      params.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, maxAd.getAdUnitId());
      params.putDouble(FirebaseAnalytics.Param.VALUE, maxAd.getRevenue());
      params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");

      FirebaseAnalytics.getInstance(App.instance).logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, params);
    }

    AppUtils.recordAdRevenue(getApplicationContext(), maxAd);

    final double revenue = maxAd.getRevenue();
    // Revenue builds up in TaichiTroasCache until it reaches 0.01; then the sum is reported and
    // the cache reset. Example: 0.004 then 0.007 first stores 0.004, then reports 0.011.
    float tempSum = (float) (PreferenceStore.getFloat("TaichiTroasCache", 0.0f) + revenue);

    if (tempSum >= 0.01) {

      AppUtils.reportTroas(getApplicationContext(), tempSum);
      PreferenceStore.putFloat("TaichiTroasCache", (float) 0.0);
    } else {
      PreferenceStore.putFloat("TaichiTroasCache", tempSum);
    }
  }

  /**
   * A non-VIP user with the exit interstitial enabled and loaded gets the inter_end_back
   * interstitial, without the reward-gap check; closing it calls back here with interstitialAd
   * nulled. If it does not show, or in any other case, goExit runs.
   */
  @Override
  public void onBackPressed() {
    Log.i("goexit", "onBackPressed");

    if (!AppConfig.isVip && GainManager.ExitInterOpen && interstitialAd != null && interstitialAd.isReady()) {
      boolean showRet = enterShowInter("inter_end_back", false);

      if (!showRet) {
        goExit();
      }
      return;
    }

    if (AppConfig.isVip) {
      Log.i("vipc", "订阅用户，不展示退出 ColorDraw 广告");
    }
    goExit();
  }

  @Override
  public void onClickColorSet(int position, ColorItem item) {
  }

  /**
   * Sets up one picture session. It reads the picture id, zip url, size and type from the intent,
   * resets the per-picture completion flag, starts the network probe that leads to ad setup, and
   * then either restores the saved work or downloads the picture. It also builds the selection
   * controller, logs the open, increments the opened-picture count and wires the back and replay
   * buttons.
   */
  @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    isRunning = true;
    hasCleared = false;
    isEndBack = false;
    waitTime = 0;
    hideNavigationBar();

    setContentView(R.layout.activity_color_draw);

    startTime = System.currentTimeMillis();
    mPicId = getIntent().getStringExtra("picId");
    mZipUrl = getIntent().getStringExtra("zipUrl");
    mSize = getIntent().getStringExtra("size");
    mType = getIntent().getStringExtra("type");

    initReceiver();

    SharedPreferences startRecord = getSharedPreferences("startRecord", 0);
    boolean sentFirstPicOpen = startRecord.getBoolean("sent_first_pic_open", false);
    String categoryName = "";
    try {
      categoryName = getIntent().getStringExtra("categoryName");
    } catch (Exception e) {
      e.printStackTrace();
    }

    logdaySP = this.getSharedPreferences("logday", 0);
    mCustomToast = new ToastHelper(this);
    SharedPreferences colorCompleteSP = getSharedPreferences("colorCompleteSP", 0);
    SharedPreferences.Editor editor = colorCompleteSP.edit();
    // Every open marks the picture not complete, so onAdLoaded's banner check reflects only
    // completion during this session.
    editor.putBoolean(mPicId, false);
    editor.commit();

    picUserRecordSP = App.instance.getSharedPreferences("PicUserRecord", 0);
    mDataBinding = new ColorDrawBinding(this);
    mDataBinding.progressContainer.setVisibility(View.VISIBLE);

    // Touch stays blocked until initComplete enables the fill view.
    setEnableTouch(false);

    //开线程检测网络，并且初始化 applovin
    judgeNetwork();

    boolean hasData = PaintStateManager.getInstance().hasWork(mPicId);
    this.hasData = hasData;
    if (hasData) {
      final MyWorkEntity findWork = PaintStateManager.getInstance().getWork(mPicId);
      this.workEntity = findWork;
      this.mPictureBean = new PictureBean();
      this.mPictureBean.setSize(this.mSize);
      this.mPictureBean.setId(this.mPicId);
      this.mPictureBean.setType(this.mType);
      // A saved work needs the picture's plans, and the first plan and the center are copied in
      // before InitTask. Without plans, the screen shows an error, logs pr_getPlans and closes.
      if (this.mPictureBean.getPlans() != null) {
        this.workEntity.center = this.mPictureBean.getCenter();
        this.workEntity.plan = (String) this.mPictureBean.getPlans().get(0);
        this.dataBeanEntity = new DataBeanEntity(this.workEntity);
        doInitTask();
      } else {
        Log.i("gozip", "mPictureBean.getPlans()==null:workEntity.geturl():");

        Bundle params = new Bundle();
        params.putString("id", mPicId);

        if (this.mCustomToast != null) {
          this.mCustomToast.show(R.string.load_data_sd_pic_error);
        }
        FirebaseAnalytics.getInstance(this).logEvent("pr_getPlans", params);

        finish();
        return;
      }
    } else {
      Log.i("gozip", "restart");
      mPictureBean = new PictureBean();
      mPictureBean.setSize(mSize);
      mPictureBean.setId(mPicId);
      mPictureBean.setType(mType);

      // A fresh download starts at 0 percent and clears this picture's gift flag.
      savePercentRecord(0);

      PreferenceStore.putBoolean("gpid_" + mPicId, false);

      dataBeanEntity = new DataBeanEntity(mPictureBean);
      if (mZipUrl != null) {
        dataBeanEntity.setZipUrl(mZipUrl);
      }

      mDownLoadUITask = new DownloadUiTask(this, dataBeanEntity, mDataBinding.progressBar, mCustomToast, mDataBinding.progressAnim, mDataBinding.progressText);
      mDownLoadUITask.execute(new Void[0]);
    }

    handler = new Handler();
    // The selection controller must exist before initImageView, which dereferences mViewMediator
    // without a null check.
    mViewMediator = new ColorSelectionController(mDataBinding.fillView, mDataBinding.colorSelection, handler);
    mViewMediator.activity = this;

    this.moreHintTipsController = new MoreHintTipsController(this, mDataBinding.tipsView, mDataBinding.hintsLayer);
    PreferenceStore.getInt("show_more_hint", -1);

    //close this switch
    this.moreHintTipsController.hintView.setVisibility(View.GONE);

    GainManager.getInstance().refresh(this);

    asyncSend("open");

    SharedPreferences pictureSP = getSharedPreferences("colorSetRecord", 0);
    String picType = pictureSP.getString("picType", "ordinary");

    Bundle params = new Bundle();
    params.putString("type", picType);
    params.putString("id", mPicId);

    String cover = null;
    HashMap<String, String> map = App.coverMap;
    if (map != null) {
      cover = map.get(mPicId);
    }

    // cover is B when App.coverMap holds a value for this picture other than an empty string or A;
    // otherwise it is A.
    if (cover != null && !cover.equals("") && !cover.equals("A")) {
      params.putString("cover", "B");
    } else {
      params.putString("cover", "A");
    }

    // first_pic_open is sent once, from the first open that carries a category name, and
    // sent_first_pic_open then blocks it.
    if (!sentFirstPicOpen && categoryName != null && !categoryName.equals("")) {
      Log.i("gosent", "sent first pic open :" + categoryName + " id:" + mPicId);
      Bundle params2 = new Bundle();
      params2.putString("id", mPicId);
      params2.putString("categoryName", categoryName);
      FirebaseAnalytics.getInstance(this).logEvent("first_pic_open", params2);

      SharedPreferences.Editor editor1 = startRecord.edit();
      editor1.putBoolean("sent_first_pic_open", true);
      editor1.commit();
    }

    Log.i("catt", "categoryName:" + categoryName);
    params.putString("categoryId", categoryName);
    FirebaseAnalytics.getInstance(this).logEvent("pic_open", params);

    try {
      HashMap<String, Object> eventValue = new HashMap<>();
      eventValue.put("cover", "A");
      eventValue.put("type", picType);
      eventValue.put("id", mPicId);
      eventValue.put("categoryId", categoryName);
      AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "pic_open", eventValue);
    } catch (Exception e) {
      e.printStackTrace();
    }

    final int openNumber = PreferenceStore.getInt("pic_opened_record", 0) + 1;
    this.picOpenTime = openNumber;
    PreferenceStore.putInt("pic_opened_record", openNumber);

    SharedPreferences.Editor edit4 = pictureSP.edit();
    // picType is reset to ordinary right after it is read, so a type applies to one pic_open event
    // only.
    edit4.putString("picType", "ordinary");
    edit4.commit();

    mDataBinding.backButton.setOnTouchListener(new PressFeedbackListener(mDataBinding.backButton));
    // Back button: unless the play time is marked complete (-1), it logs color_duration with
    // drawTime plus the current stretch. It then logs pic_exit with the percent and the selected
    // color's number, stores the percent and runs the normal back handling.
    mDataBinding.backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        long total = System.currentTimeMillis() - picRecordTime;
        SharedPreferences sharedPreferences = App.instance.getSharedPreferences("PicUserRecord", 0);
        long percentRecord = sharedPreferences.getLong(mPicId + "_playTime", 0L);
        int percent = getCurrentPercent();

        if (percentRecord != -1L) {
          long exitTime = drawTime + total;
          Log.i("gocat", "exit drawTime:" + exitTime);
          if (percent != -1) {
            int percentDiff = getCurrentPercent() - start_percent;
            Bundle params = new Bundle();
            params.putInt("percent", getCurrentPercent());
            params.putInt("percent_diff", percentDiff);
            params.putLong("duration", exitTime);
            params.putString("id", mPicId);

            if (mViewMediator != null) {
              params.putInt("hint_use", mViewMediator.hintUseCount);
            } else {
              params.putInt("hint_use", 0);
            }

            FirebaseAnalytics.getInstance(ColorDrawActivity.this).logEvent("color_duration", params);
          }
        }

        if (percent != -1) {
          Bundle params = new Bundle();
          params.putInt("current_percent", percent);
          params.putString("id", mPicId);

          // 1 is added so the number lines up with ColorItem numbers, which are index + 1.
          int selectItemNum = mDataBinding.colorSelection.getSelectedItemNum() + 1;
          params.putInt("current_number", selectItemNum);

          Log.i("gocat", "pic_exit current_percent:" + percent + " selectNum:" + selectItemNum);
          FirebaseAnalytics.getInstance(ColorDrawActivity.this).logEvent("pic_exit", params);
        }

        savePercentRecord(percent);
        doExit(view);
      }
    });

    mDataBinding.ivReplay.setOnTouchListener(new PressFeedbackListener(mDataBinding.ivReplay));
    // The play overlay repeats the restart done by the thumbnail tap in initColorFinishView.
    mDataBinding.ivReplay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Log.i("watermark", "mIvReplay button click");

        lastReplay = System.currentTimeMillis();
        isIvReplaySetup = true;
        mDataBinding.ivReplay.setVisibility(View.GONE);
        mDataBinding.fillView.setVisibility(View.VISIBLE);

        mDataBinding.thumbImage.setImageBitmap(null);

        mDataBinding.replayButton.setVisibility(View.VISIBLE);
        Log.i("watermark", "btnPlayColorStepAnim");
        playColorStepAnim();
        isIvReplaySetup = false;
      }
    });

    // This listener only stops the replay; initColorFinishView replaces it with one that also
    // shows the play overlay.
    mDataBinding.replayButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        stopAction();
      }
    });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    Log.i("goexit", "onDestory");
  }

  /**
   * A wrong fill re-arms the tips timeout for 30000 ms from now, removing the pending one first;
   * it needs the tips controller to exist.
   */
  @Override
  public void onFillColorError() {

    TipsController tipsController = colorDrawTipsController;
    tipsController.handler.removeCallbacks(tipsController.timeoutRunnable);
    tipsController.handler.postDelayed(tipsController.timeoutRunnable, 30000L);

  }

  /**
   * false sets result 16 and closes; true hides the loading view and the thumbnail and stops the
   * tips timeout.
   */
  @Override
  public void onLoaded(boolean success) {
    if (!success) {
      setResult(16);
      finish();
      return;
    }

    mDataBinding.loadingView.setVisibility(View.GONE);
    mDataBinding.thumbImage.setImageBitmap(null);
    mDataBinding.thumbImage.setVisibility(View.GONE);

    if (colorDrawTipsController != null) {
      try {
        if (colorDrawTipsController.timeoutTask != null) {
          colorDrawTipsController.timeoutTask.stop();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Records pauseTime for the sleep-interstitial cooldown and marks later entries as returns from
   * sleep. It pauses the banner, runs clear once when leaving, and stops the inactivity and
   * plus-tip timers.
   */
  @Override
  public void onPause() {
    super.onPause();

    pauseTime = System.currentTimeMillis();
    startState = false;
    if (adView != null) {
      adView.stopAutoRefresh();
    }

    Log.i("goexit", "ColorDrawActivity onPause");
    if (goDestory && !hasCleared) {
      clear();
      hasCleared = true;
    }
    stopInActiveHandler();

    if (foolHandler != null) {
      stopFoolHandler();
    }

  }

  /**
   * Measures the finish action bar height once into a static field. For VIP users it hides the
   * banner and store, sets the tips number to 8888 and hides the watermark; for others it resumes
   * banner refresh. It then may try the entry interstitial when the region file exists, and
   * restarts the idle timers.
   */
  @Override
  public void onResume() {
    super.onResume();
    Log.i("gotoo", "ColorDrawActivity onResume");

    if (ColorFinishController.bottomActionHeight == 0) {
      View stubView = getLayoutInflater().inflate(R.layout.cf_bottom_action_container_stub, null);
      // UNSPECIFIED specs measure the stub at its natural size.
      int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
      int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
      stubView.measure(width, height);
      int stubBottomActionWidth = stubView.getMeasuredWidth();
      int stubBottomActionHeight = stubView.getMeasuredHeight();
      Log.i("stubBottomActionHeight", stubBottomActionWidth + " " + stubBottomActionHeight);
      ColorFinishController.bottomActionHeight = stubBottomActionHeight;
    }

    if (AppConfig.isVip) {

      Log.i("vipc", "变成了 vip ");
      if (adView != null) {
        adView.stopAutoRefresh();
      }
      if (mDataBinding.bannerContainer.getVisibility() == View.VISIBLE) {
        AppUtils.showBannerWhenReady(this, mDataBinding, new Runnable() {
          @Override
          public void run() {
            if (adView != null) {
              mDataBinding.bannerContainer.setVisibility(View.GONE);
            }
          }
        });

      }
      mDataBinding.hintStore.setVisibility(View.GONE);
      mDataBinding.tipsView.setNumber(8888);
      if (isFinishColored && mDataBinding.watermarkButton.getVisibility() == View.VISIBLE) {
        mDataBinding.watermarkButton.setVisibility(View.INVISIBLE);
      }
    } else {
      if (adView != null) {
        adView.startAutoRefresh();
      }
    }

    this.picRecordTime = System.currentTimeMillis();
    if (AppUtils.getRegionFile(mPicId).exists()) {
      Log.i("gotoo", "region file is not null");
      enterShowInterWithTimeValid();
    } else {
      Log.i("gotoo", "regionFile is null on Resume");
    }
    startInactiveHandler();

    if (AppConfig.isVip) {
      Log.i("vipc", "不跑 startFoolHandler onResume");
    } else {
      if (foolHandler != null) {
        startFoolHandler();
      }
    }

    // picRecordTime was just set to now, so this measures the time since onCreate; the alert is
    // not armed on a resume within 1500 ms of creation.
    if (picRecordTime - startTime > 1500L) {
      showPopTipAlert();
    }

  }

  @Override
  public void onRewardedVideoCompleted(MaxAd maxAd) {
    Log.i("goads", "onRewardedVideoCompleted " + ColorDrawActivity.class.getSimpleName());

    // A completed rewarded video clears the current offer and, unless the picture is complete,
    // arms it again from scratch.
    clearFool();
    clearFoolAnim();
    clearPopTipAlert();

    if (mDataBinding.plusTipLayout.getVisibility() == View.VISIBLE) {
      mDataBinding.plusTipLayout.clearAnimation();
      mDataBinding.plusTipLayout.setVisibility(View.INVISIBLE);
    }

    if (!isFinishColored) {
      initPlus2Tips();
    }

  }

  @Override
  public void onRewardedVideoStarted(MaxAd maxAd) {
    Log.i("goads", "onRewardedVideoStarted " + ColorDrawActivity.class.getSimpleName());
  }

  /**
   * Creates the inactivity handler and runnable. After 15 s without interaction the hints button
   * pulses when the tips controller is in state 1 or 2; before the controller exists, it pulses
   * when saved rewards remain or a rewarded ad is loaded.
   */
  @Override
  public void onStart() {
    super.onStart();

    this.inactiveHandler = new Handler();
    this.inactiveRunnable = new Runnable() {
      @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
      @Override
      public void run() {
        try {
          if (colorDrawTipsController != null) {
            if (colorDrawTipsController.tipsState == 1
                    || colorDrawTipsController.tipsState == 2) {
              playTipsAnimation();
            }

          } else {
            int tempCount = AppUtils.getRewardCount();

            if (tempCount > 0) {
              playTipsAnimation();
            } else if (rewardedAd != null && rewardedAd.isReady()) {
              playTipsAnimation();
            }
          }

        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    };
  }

  /**
   * Adds the stretch since picRecordTime to drawTime and to the stored per-picture play time,
   * where -1 marks a completed picture that is no longer timed. Example: a stored 60000 plus a
   * 15000 stretch stores 75000.
   */
  @Override
  public void onStop() {
    super.onStop();
    Log.i("goexit", "onStop");

    long total = System.currentTimeMillis() - picRecordTime;
    drawTime += total;
    Log.i("gocat", "onPause drawTime:" + drawTime);

    SharedPreferences sharedPreferences = App.instance.getSharedPreferences("PicUserRecord", 0);
    long playTime = sharedPreferences.getLong(mPicId + "_playTime", 0L);
    if (playTime != -1L) {
      SharedPreferences.Editor editor = sharedPreferences.edit();
      long play = playTime + total;
      editor.putLong(mPicId + "_playTime", play);
      editor.commit();
    }
  }

  /**
   * Each interaction restarts the 15-second inactivity countdown.
   */
  @Override
  public void onUserInteraction() {
    super.onUserInteraction();
    stopInActiveHandler();
    startInactiveHandler();
  }

  /**
   * Marks the reward as earned for onAdHidden, increments rewardAdCount, logs the impression with
   * the stored tap, and fires milestones at the 3rd and 5th reward.
   */
  @Override
  public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
    Log.i("goads", "onUserRewarded " + ColorDrawActivity.class.getSimpleName());

    this.isWatchRewardAd = true;

    SharedPreferences adsRecord = App.instance.getSharedPreferences("ADSRecord", 0);
    int count = adsRecord.getInt("rewardAdCount", 0);
    String rewardTap = adsRecord.getString("rewardTap", "");
    SharedPreferences.Editor editor = adsRecord.edit();
    editor.putInt("rewardAdCount", count + 1);
    editor.commit();

    Bundle bundle = new Bundle();
    bundle.putString("type", "rewardvideo");
    bundle.putString("tap", rewardTap);
    FirebaseAnalytics.getInstance(App.instance).logEvent("ad_impression_all", bundle);

    try {
      HashMap<String, Object> eventValue = new HashMap<>();
      eventValue.put("type", "rewardvideo");
      eventValue.put("tap", rewardTap);
      AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "ad_impression_all", eventValue);
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (count + 1 == 3) {
      FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("ad_displayed_show3", null);
    }
    if (count + 1 == 5) {
      FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("ad_displayed_show5", null);
    }
  }

  /**
   * On focus loss, saves progress right away unless the screen is leaving, a save happened in the
   * last 2000 ms, or the fill view has no block data. It saves only while the completed block
   * count differs from the total, and it writes the work entity only when at least one fill
   * exists.
   */
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (!hasFocus) {
      Log.i("goexit", "miss focus");

      if (goDestory) {
        return;
      }

      if ((lastSavePicTime != -1L) && (System.currentTimeMillis() - lastSavePicTime <= 2000L)) {
        return;
      }

      FillColorImageView fillColorImageView = mDataBinding.fillView;
      if (fillColorImageView == null) {
        Log.i("goexit", "DataManager.saveDataInstantly do nothing beacuse mDataBinding.mFillColorImageView == null");
        return;
      }

      try {
        if (fillColorImageView.getFillCompleteBlocks() == null) {
          Log.i("goexit", "fillColorImageView.getFillCompleteBlocks()==null");
          return;
        }

        if (fillColorImageView.getFillCompleteBlocks().length != fillColorImageView.getBlockCount()) {
          Log.i("goexit", "DataManager.saveDataInstantly not done");

          try {
            final List<ThreeBean> executedTask = mDataBinding.fillView.getExecutedTask();
            if (executedTask != null && executedTask.size() > 0) {
              final MyWorkEntity entity = new MyWorkEntity(this.dataBeanEntity, this.isFinishColored);
              DataManager.saveWork(entity);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }

          DataManager.saveProgressNow(mPicId, dataBeanEntity.getColorType(), dataBeanEntity.getSizeType(), fillColorImageView);
          lastSavePicTime = System.currentTimeMillis();

          Log.i("goexit", "end of save");

        } else {
          Log.i("goexit", "DataManager.saveDataInstantly do nothing");
        }

      } catch (Exception e) {
        e.printStackTrace();
      }

    }
  }

  /**
   * Called with the finished and total color set counts. When they match, the picture is complete:
   * it is marked, the progress bar hidden, a_ii counted, the completion save scheduled with state
   * 2 and the finish reported. Completion time and count milestones are logged and the play time
   * is set to -1. Every call stores the two counts and, once ever, logs color_complete.
   */
  @Override
  public void oneColorSetFinish(int i, int i2) {

    if (i == i2) {
      this.isFinishColored = true;

      SharedPreferences colorCompleteSP = getSharedPreferences("colorCompleteSP", 0);
      SharedPreferences.Editor editor = colorCompleteSP.edit();
      editor.putBoolean(mPicId, true);
      editor.commit();

      Log.i("honn", "set isFinishColored is true");

      updateColorProgressBar(false);

      int a_ii = PreferenceStore.getInt("a_ii", 0);
      PreferenceStore.putInt("a_ii", (a_ii + 1));

      disableAllViews(2);
      asyncSend("finish");

      Bundle params = new Bundle();
      params.putString("id", mPicId);

      long total = System.currentTimeMillis() - picRecordTime;
      SharedPreferences sharedPreferences = App.instance.getSharedPreferences("PicUserRecord", 0);
      long percentRecord = sharedPreferences.getLong(mPicId + "_playTime", 0L);
      SharedPreferences.Editor editor2 = sharedPreferences.edit();
      if (percentRecord != -1L) {
        long gameTime = percentRecord + total;

        // gameTime is the stored play time plus the current stretch, in whole seconds; 125400 ms
        // gives 125.
        int time = Long.valueOf(gameTime / 1000).intValue();
        params.putInt("gameTime", time);
        FirebaseAnalytics.getInstance(this).logEvent("pic_complete", params);

        try {
          HashMap<String, Object> eventValue = new HashMap<>();
          eventValue.put("id", mPicId);
          eventValue.put("gameTime", time);
          AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "pic_complete", eventValue);
        } catch (Exception e) {
          e.printStackTrace();
        }

        Log.i("kook", "pic_complete gameTime:" + time);

        long factDuration = drawTime + total;
        Log.i("gocat", "complete drawTime:" + factDuration);

        int percentDiff = 100 - start_percent;
        int percent = 100;

        Bundle bundle2 = new Bundle();
        bundle2.putLong("duration", factDuration);
        bundle2.putString("id", mPicId);
        bundle2.putInt("percent", percent);
        bundle2.putInt("percent_diff", percentDiff);
        bundle2.putInt("hint_use", mViewMediator.hintUseCount);

        Log.i("gocat", "color_duration duration:" + factDuration + " percent_diff:" + percentDiff + " hint_used:" + mViewMediator.hintUseCount);
        FirebaseAnalytics.getInstance(this).logEvent("color_duration", bundle2);

        // completeCount counts completed pictures. Milestones fire at exactly 2 to 6, 8, 9 and 10,
        // and the 5, 9 and 10 checks add time-window conditions.
        int tempCount = sharedPreferences.getInt("completeCount", 0);
        tempCount++;

        if (tempCount == 2) {
          FirebaseAnalytics.getInstance(this).logEvent("pic_2_complete", null);
        }
        if (tempCount == 3) {
          FirebaseAnalytics.getInstance(this).logEvent("pic_3_complete", null);
        }
        if (tempCount == 4) {
          FirebaseAnalytics.getInstance(this).logEvent("pic_4_complete", null);
        }
        if (tempCount == 5) {
          FirebaseAnalytics.getInstance(this).logEvent("pic_5_complete", null);
          pic5in24hCompleteSend();
        }
        if (tempCount == 6) {
          FirebaseAnalytics.getInstance(this).logEvent("pic_6_complete", null);
        }
        if (tempCount == 8) {
          FirebaseAnalytics.getInstance(this).logEvent("pic_8_complete", null);
        }
        if (tempCount == 9) {
          pic9CompleteSend();
        }
        if (tempCount == 10) {
          pic10CompleteSend();
        }

        editor2.putInt("completeCount", tempCount);
      }

      // -1 stops onStop and the back button from adding more time to a finished picture.
      editor2.putLong(mPicId + "_playTime", -1L);
      editor2.commit();
    }

    SharedPreferences colorSetRecord = getSharedPreferences("colorSetRecord", 0);
    SharedPreferences.Editor editor = colorSetRecord.edit();
    editor.putInt("finishColorSet", i);
    editor.putInt("allColorSet", i2);
    editor.commit();

    boolean color_complete_first_circle = PreferenceStore.getBoolean("color_complete_first_circle", false);
    if (!color_complete_first_circle) {
      FirebaseAnalytics.getInstance(this).logEvent("color_complete", null);

      try {
        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "color_complete", null);
      } catch (Exception e) {
        e.printStackTrace();
      }

      PreferenceStore.putBoolean("color_complete_first_circle", true);
    }

  }

  /**
   * Called after each filled region. It increments the per-picture region counter and logs
   * region_complete on every 100th region. It then restarts the plus-tip cooldown and the
   * tip-alert countdown, re-arms the tips timeout for 30 s, refreshes the percent and lets non-VIP
   * users reach the gift.
   */
  @Override
  public void oneRegionFinish(int finishedNum, int allNum, int percentRecord) {

    try {
      int regionCount = picUserRecordSP.getInt(mPicId + "_regionCount", 0);

      SharedPreferences.Editor edit = picUserRecordSP.edit();
      edit.putInt(mPicId + "_regionCount", (regionCount + 1));
      edit.commit();

      // Example: the 100th, 200th and 300th regions log; the 150th does not.
      if (((regionCount + 1) % 100) == 0) {

        Bundle params = new Bundle();
        params.putString("id", mPicId);
        FirebaseAnalytics.getInstance(App.instance).logEvent("region_complete", params);
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      stopFoolHandler();
      startFoolHandler();
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      if (true == popTipAlert) {
        stopPopTipAlertHandler();
        startPopTipAlertHandler();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // A tips controller is created here when absent, so the timeout re-arm below always has a
    // target.
    if (colorDrawTipsController == null) {
      colorDrawTipsController = new TipsController(this, mDataBinding.tipsView, mDataBinding.hintsLayer, mDataBinding.hintStore, mDataBinding.root, rewardedAd);
    }
    TipsController tipsController = colorDrawTipsController;
    tipsController.handler.removeCallbacks(tipsController.timeoutRunnable);
    tipsController.handler.postDelayed(tipsController.timeoutRunnable, 30000L);

    int tempPercent = updateColorProgressBar(true);
    if (AppConfig.isVip) {

      Log.i("vipc", "订阅用户，不跑 checkPopGift oneRegionFinish");
    } else {
      checkPopGift(tempPercent);
    }
  }

  public void onDecodedRegion(ImageRegionDecoder decoder, int[] keyAndRegions) {

  }

  /**
   * Logs pic_10_complete_3day only when day1_open exists and at most 259200000 ms (72 h) have
   * passed since it.
   */
  public void pic10CompleteSend() {
    long dayOneLongOnce = logdaySP.getLong("day1_open", -1L);
    long now = System.currentTimeMillis();
    if (dayOneLongOnce != -1L && (now - dayOneLongOnce) <= 259200000L) {
      FirebaseAnalytics.getInstance(this).logEvent("pic_10_complete_3day", null);

      HashMap<String, Object> eventValue = new HashMap<>();
      AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "pic_10_complete_3day", eventValue);
    }
  }

  /**
   * Logs pic_5_complete_24h only when day1_open exists and at most 86400000 ms (24 h) have passed;
   * it is also sent as a Facebook completed-tutorial event with content id 5in24h.
   */
  public void pic5in24hCompleteSend() {
    long dayOneLongOnce = logdaySP.getLong("day1_open", -1L);
    long now = System.currentTimeMillis();
    if (dayOneLongOnce != -1L && (now - dayOneLongOnce) <= 86400000L) {
      FirebaseAnalytics.getInstance(this).logEvent("pic_5_complete_24h", null);

      HashMap<String, Object> eventValue = new HashMap<>();
      AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "pic_5_complete_24h", eventValue);

      AppEventsLogger facebookLogger = AppEventsLogger.newLogger(getApplicationContext());
      Bundle eventBundle = new Bundle();
      eventBundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "5in24h");
      eventBundle.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, 1);//1 means success
      facebookLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL, eventBundle);
    }
  }

  /**
   * Within 259200000 ms (72 h) of day1_open, logs pic_9_complete_72h and a Facebook achieved-level
   * event.
   */
  public void pic9CompleteSend() {
    long dayOneLongOnce = logdaySP.getLong("day1_open", -1L);
    long now = System.currentTimeMillis();
    if (dayOneLongOnce != -1L && (now - dayOneLongOnce) <= 259200000L) {
      FirebaseAnalytics.getInstance(this).logEvent("pic_9_complete_72h", null);

      AppEventsLogger facebookLogger = AppEventsLogger.newLogger(getApplicationContext());
      Bundle eventBundle = new Bundle();
      eventBundle.putString(AppEventsConstants.EVENT_PARAM_LEVEL, "9in72h");
      facebookLogger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, eventBundle);
    }
  }

  /**
   * interface of callback
   */
  @Override
  public void restartHandler() {
    // Stopping first clears foolRunning, so the start posts a fresh full cooldown.
    stopFoolHandler();
    startFoolHandler();
  }

  /**
   * Hints video request. sceneReward click_hints_video makes onAdHidden request a video hint after
   * a completed watch; when no ad is loaded, only the no-fill event is logged.
   */
  @Override
  public void showRewardAd() {
    if (AppUtils.isTimeLimited()) {
      Log.i("goCount", "24 小时内点击超过限制");
      return;
    }

    this.sceneReward = "click_hints_video";
    if (rewardedAd != null && rewardedAd.isReady()) {

      SharedPreferences adsRecord = App.instance.getSharedPreferences("ADSRecord", 0);
      SharedPreferences.Editor editor = adsRecord.edit();
      editor.putString("rewardTap", "reward_click_hints_video");
      editor.commit();

      rewardedAd.showAd();

    } else {
      Bundle params = new Bundle();
      params.putString("scene", this.sceneReward);
      FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("show_rewardvideo_but_nofill", params);
    }

  }

  /**
   * Posts foolRunnable after Double_Tips_CD seconds unless the handler is gone or a post is
   * already pending; a CD of 60 waits 60000 ms.
   */
  public void startFoolHandler() {
    Log.i("gotoo", "startFoolHandler");
    try {
      if (foolHandler != null && !foolRunning) {
        foolHandler.postDelayed(foolRunnable, GainManager.Double_Tips_CD * 1000);
        foolRunning = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Posts the pulse 15000 ms out; it needs onStart to have created the handler.
   */
  public void startInactiveHandler() {
    this.inactiveHandler.postDelayed(this.inactiveRunnable, 15000L);
  }

  /**
   * Posts the alert after 8000 ms when showPopTipAlert has created the handler; after
   * clearPopTipAlert it does nothing.
   */
  public void startPopTipAlertHandler() {
    try {
      if (popTipAlertHandler != null) {
        popTipAlertHandler.postDelayed(popTipAlertRunnable, 8000L);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * foolRunning resets only when both the handler and the runnable exist.
   */
  public void stopFoolHandler() {
    try {
      if (foolHandler != null && foolRunnable != null) {
        foolHandler.removeCallbacks(foolRunnable);
        foolRunning = false;
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void stopInActiveHandler() {
    this.inactiveHandler.removeCallbacks(this.inactiveRunnable);
  }

  public void stopPopTipAlertHandler() {
    try {
      if (popTipAlertHandler != null && popTipAlertRunnable != null) {
        popTipAlertHandler.removeCallbacks(popTipAlertRunnable);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * false hides the progress row and returns 0. true writes the current percent to the text and
   * the bar and returns it, which can be -1 when the percent could not be computed.
   */
  public int updateColorProgressBar(boolean showNow) {
    if (!showNow) {
      mDataBinding.colorProgressLayout.setVisibility(View.INVISIBLE);
      return 0;
    }
    try {
      int percent = getCurrentPercent();

      mDataBinding.percentText.setText(percent + "%");
      mDataBinding.colorProgressBar.setProgress(percent);
      mDataBinding.percentText.invalidate();
      mDataBinding.colorProgressBar.invalidate();

      return percent;

    } catch (Exception e) {
      e.printStackTrace();
      return 0;
    }
  }

  /**
   * Places the gift marker on the progress bar at gift_show_rate percent of its width when the
   * gift can still pop for this picture. Example: a 600 px bar at left 40 with a rate of 50 gives
   * the icon a 300 margin and a 40 px badge 300 - 20 + 40 = 320.
   */
  @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
  public void updateGift() {
    this.giftPopped = PreferenceStore.getBoolean("gpid_" + mPicId, false);
    Log.i("giftshow", "allRegion:" + this.allRegion);
    Log.d("giftshow", this.giftPopped + " " + GainManager.gift_show_first_pics + " " + this.picOpenTime + " " + GainManager.gift_show_open + " " + GainManager.gift_show_region + " " + this.allRegion);

    if (!this.giftPopped && GainManager.gift_show_first_pics < this.picOpenTime && GainManager.gift_show_open == 1 && GainManager.gift_show_region < this.allRegion) {
      final int percentWidth = this.mDataBinding.colorProgressBar.getWidth();

      final int marginLeft = this.mDataBinding.colorProgressBar.getLeft();
      final int giftYLeft = GainManager.gift_show_rate * percentWidth / 100;
      final int giftXLeft = giftYLeft - this.mDataBinding.giftBadge.getWidth() / 2 + marginLeft;

      setMargins(this.mDataBinding.giftIcon, giftYLeft, 0, 0, 0);
      setMargins(this.mDataBinding.giftBadge, giftXLeft, 0, 0, 0);
      this.mDataBinding.giftIcon.setVisibility(View.VISIBLE);
      this.mDataBinding.giftBadge.setVisibility(View.VISIBLE);
      Log.i("giftshow", "pb_percentWidth:" + percentWidth + " marginLeft:" + marginLeft);

    } else {
      Log.i("giftshow", "no quality to show gift open:" + GainManager.gift_show_open + " regionLimit" + GainManager.gift_show_region + " openTime:" + this.picOpenTime);
    }
  }

  /**
   * Asks the controller for a remaining-regions hint, and requests a reward when no saved rewards
   * remain and none is loaded.
   */
  @Override
  public void zoomToTips() {
    mViewMediator.requestHint(this, mPicId, "remaining");
    if (rewardedAd != null && AppUtils.getRewardCount() < 1 && !rewardedAd.isReady()) {
      loadReward();
    }
  }

  /**
   * Main-thread handler created by goExit. Message 1 from HoldRunnable drops the pending task,
   * dismisses the guide and completes the back press with the framework behaviour, bypassing this
   * class's interstitial logic.
   */
  public class ExitHandler extends Handler {

    @Override
    public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);
      if (msg.what == 1) {
        holdRunnable = null;
        if (guideDialog != null) {
          guideDialog.dismiss();
        }
        try {
          ColorDrawActivity.super.onBackPressed();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Save-and-exit task run from the fill view's queue. It saves the work and progress, works out
   * an outcome (1 nothing colored, 2 new fills, 3 no change since load) and passes it to onResult;
   * for exit states other than 2 it also signals ExitHandler. A newer task replacing this one
   * nulls activity and sets cancelled.
   */
  public class HoldRunnable implements Runnable {

    public ColorDrawActivity activity;
    public boolean cancelled;
    /**
     * exitState is the disableAllViews argument: 1 back press, 2 completion, 3 back with the
     * selection cleared.
     */
    public int exitState;

    public HoldRunnable(ColorDrawActivity activity, int exitState) {
      this.activity = activity;
      this.exitState = exitState;
    }

    /**
     * Handles the outcome; a null outcome or a cancelled task stops here. Outcome 2 draws the fill
     * over white with the picture's resource on top, saves the result as the picture file and
     * broadcasts the save. Then, if the activity is still live, matchColoredOpt runs on the UI
     * thread.
     */
    public void onResult(Object obj) {
      Log.i("goexit", "call a:" + obj);
      if (obj == null || this.cancelled) {
        return;
      }

      final ColorDrawActivity activity = this.activity;
      if (activity != null && !activity.isDestroyed()) {

        final int finalResult = (Integer) obj;

        if (finalResult == 2) {
          Log.i("goexit", "prepare save pic resource");

          Bitmap fillBitmap = BitmapUtils.scale(mDataBinding.fillView.getEditedBitmap(), 1024, 1024, true);

          String picId = dataBeanEntity.getId();

          Log.i("goexit", "start save pic and sendBroadcast :" + picId);

          try {

            Bitmap bitmap = fillBitmap.copy(Bitmap.Config.ARGB_8888, true);

            Canvas canvas = new Canvas(bitmap);
            // Filling the copy with white and drawing the fill back over it gives transparent
            // areas a white background.
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(fillBitmap, 0, 0, null);

            Paint paint = new Paint(1);
            paint.setFilterBitmap(true);
            paint.setAntiAlias(true);
            paint.setDither(true);

            Bitmap triBitmap = AppUtils.decodeScaled(AppUtils.getResourceFile(picId), 1024, 1024);
            canvas.drawBitmap(triBitmap, 0, 0, paint);

            AppUtils.saveBitmap(bitmap, AppUtils.getPicFile(picId));

          } catch (Exception e) {
            e.printStackTrace();
          }

          Log.i("goexit", "saved pic and sendBroadcast :" + picId);
          BroadcastController.notifyPicSaved(App.instance, picId);
        }

        if (!activity.isDestroyed() && !activity.isFinishing()) {
          activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

              activity.matchColoredOpt(exitState, finalResult);
            }
          });
        }
      }
    }

    /**
     * Works out the outcome from the executed fill list: null without an activity, data or list; 1
     * when the list is empty; 3 when its size equals the count at load; otherwise 2. Example: 40
     * fills at load and 40 now give 3, while 45 now gives 2. A percent of 100 also marks the
     * picture colored and saves it again.
     */
    @Override
    public void run() {
      ColorDrawActivity activity = this.activity;
      if (activity == null) {
        onResult(null);
        return;
      }

      if (activity.dataBeanEntity == null) {
        onResult(null);
        return;
      }
      final String picId = activity.dataBeanEntity.getId();

      // State 2 reports the outcome before saving progress; the other states save progress first.
      if (this.exitState == 2) {
        Log.i("goexit", "1322");

        final List<ThreeBean> executedTask = activity.mDataBinding.fillView.getExecutedTask();
        if (executedTask != null && executedTask.size() > 0) {
          final MyWorkEntity entity = new MyWorkEntity(ColorDrawActivity.this.dataBeanEntity, ColorDrawActivity.this.isFinishColored);
          DataManager.saveWork(entity);
        }

        if (getCurrentPercent() == 100) {
          ColorDrawActivity.this.isFinishColored = true;
          final MyWorkEntity entity = new MyWorkEntity(ColorDrawActivity.this.dataBeanEntity, ColorDrawActivity.this.isFinishColored);
          DataManager.saveWork(entity);
        }

        if (executedTask == null) {
          onResult(null);
        } else if (executedTask.size() == 0) {
          onResult(1);
        } else {
          if (ColorDrawActivity.mViewMediator != null && executedTask.size() == ColorDrawActivity.mViewMediator.executedCount) {
            onResult(3);
          } else {
            onResult(2);
          }
        }

        try {
          DataManager.saveProgress(picId, dataBeanEntity.getColorType(), dataBeanEntity.getSizeType(), activity.mDataBinding.fillView);
        } catch (Exception e) {
          e.printStackTrace();
        }

      } else {
        Log.i("goexit", "1341");

        try {
          DataManager.saveProgress(picId, dataBeanEntity.getColorType(), dataBeanEntity.getSizeType(), activity.mDataBinding.fillView);

        } catch (Exception e) {
          e.printStackTrace();
        }

        final List<ThreeBean> executedTask = activity.mDataBinding.fillView.getExecutedTask();
        if (executedTask != null && executedTask.size() > 0) {
          final MyWorkEntity entity = new MyWorkEntity(ColorDrawActivity.this.dataBeanEntity, ColorDrawActivity.this.isFinishColored);
          DataManager.saveWork(entity);
        }

        if (getCurrentPercent() == 100) {
          ColorDrawActivity.this.isFinishColored = true;

          final MyWorkEntity entity = new MyWorkEntity(ColorDrawActivity.this.dataBeanEntity, ColorDrawActivity.this.isFinishColored);
          DataManager.saveWork(entity);
        }

        if (executedTask == null) {
          onResult(null);
        } else if (executedTask.size() == 0) {
          onResult(1);
        } else if (mViewMediator != null && executedTask.size() == mViewMediator.executedCount) {
          onResult(3);
        } else {
          onResult(2);
        }

        // Only goExit creates exitHandler, so only exits that began with a back press leave
        // through it; setting goDestory makes onPause run clear.
        if (ColorDrawActivity.this.exitHandler != null) {
          Log.i("goexit", "set goDestory = true");
          ColorDrawActivity.this.goDestory = true;

          Log.i("goexit", "exitHandler send 1");
          ColorDrawActivity.this.exitHandler.sendEmptyMessage(1);
        }
      }
    }
  }
}
