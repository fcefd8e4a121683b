/*
 * Runs coloring work on its own thread named Drawing: callers put CommonBean tasks on an unbounded
 * blocking queue, and run takes them one at a time and sends each, by its concrete type, to the
 * IFillColorFilter built in the constructor. Filled regions are cached in
 * threeBeanCopyOnWriteArrayList, highlight beans wait in twoIntegerBeans until a SetBean filters
 * them, progress codes go to the optional Handler, and redraws go to a view held only weakly.
 * Expected order: construct, setHandler, load data, initMainThread, then enqueue; doClear stops
 * everything.
 */
package com.bribevel.joypaintingcolorbynumbers.color.fill;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.color.fill.core.ColorDataCore;
import com.bribevel.joypaintingcolorbynumbers.color.filler.CommonBean;
import com.bribevel.joypaintingcolorbynumbers.color.filler.FillerBean;
import com.bribevel.joypaintingcolorbynumbers.color.filler.IFillColorFilter;
import com.bribevel.joypaintingcolorbynumbers.color.filler.OneThreeBeanTwoIntegerBean;
import com.bribevel.joypaintingcolorbynumbers.color.filler.RunnableBean;
import com.bribevel.joypaintingcolorbynumbers.color.filler.SetBean;
import com.bribevel.joypaintingcolorbynumbers.color.filler.TargetRegion;
import com.bribevel.joypaintingcolorbynumbers.color.filler.ThreeBean;
import com.bribevel.joypaintingcolorbynumbers.color.filler.TwoIntegerBean;
import com.minovex.color.fill.filler.FillColorFillerN;
import com.minovex.color.fill.filler.FillColorStepCallback;
import com.minovex.encrypt.ColoredDecrypter;

import common.app.util.AppUtils;
import painting.main.core.settings.storage.prefs.PreferenceStore;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class FillColorMachine implements Runnable {

    public final IFillColorFilter fillColorFilter;

    /**
     * Replaced by a new thread each time initMainThread starts the machine.
     */
    public Thread thread;

    /**
     * Volatile because the worker reads it in its loop while doClear and initMainThread write it
     * from other threads.
     */
    public volatile boolean running;

    /**
     * Unbounded, so put never waits for space; take blocks the worker until a task arrives or the
     * thread is interrupted.
     */
    public final LinkedBlockingQueue<CommonBean> commonBeanLinkedBlockingQueue;

    /**
     * May be null; every send is skipped until setHandler supplies one.
     */
    public Handler handler;

    /**
     *缓冲已经填充好的小格
     */
    public final CopyOnWriteArrayList<ThreeBean> threeBeanCopyOnWriteArrayList;

    /**
     * Weak, so this machine does not keep the view alive; doClear clears it.
     */
    public Reference<View> viewReference;

    /**
     * 通过Set过滤掉的bg冗余蒙层，只用于去渲染
     */
    public final List<TwoIntegerBean> twoIntegerBeans;

    /**
     * 高亮区域显示状态，3 为纯色显示，其余为透明显示
     */
    public int highlightAreasState = 1;

    public FillColorMachine(View view,boolean grayMode) {
        commonBeanLinkedBlockingQueue = new LinkedBlockingQueue<>();
        threeBeanCopyOnWriteArrayList = new CopyOnWriteArrayList<>();
        twoIntegerBeans = Collections.synchronizedList(new LinkedList<>());

        viewReference = new WeakReference<>(view);
        // Ripple is on only when AppUtils does not disable it, the device is at
        // Build.VERSION_CODES.P or later, and the settings_ripple preference equals 1; every other
        // case gives false.
        boolean animEnable = AppUtils.isRippleDisabled(App.appContext) ?
                false : Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ?
                PreferenceStore.getInt("settings_ripple",0)==1 : false;
        // The filler reports each step here, and the step is forwarded to FillColorImageView.event
        // only while the view is still reachable.
        fillColorFilter = FillColorFillerN.init(grayMode,animEnable, new FillColorStepCallback() {
            @Override
            public void callback(int colorId, int regionId, int finishPixel, int blockNumber) {
                View v = viewReference.get();
                if (v!=null) {
                    ((FillColorImageView)v).event(colorId,regionId,finishPixel,blockNumber);
                }
            }
        });

        // Replaces the field default of 1; the value 3 later selects pure-color highlights in run.
        highlightAreasState = AppUtils.getHighlightAreasState();
    }

    /**
     * Either argument may be null and is then skipped; non-null areas are both pre-filled in the
     * filter and appended to the cache, so the cache starts non-empty.
     */
    public void loadBitmapAndAreas(Bitmap bitmap,List<ThreeBean> threeBeans) {
        if (bitmap!=null) {
            fillColorFilter.goInitColorBitmap(bitmap);
        }
        if (threeBeans!=null) {
            fillColorFilter.goPreFillAreas(threeBeans);
        }
        if (threeBeans!=null) {
            threeBeanCopyOnWriteArrayList.addAll(threeBeans);
        }
    }

    public void clearQueue() {
        commonBeanLinkedBlockingQueue.clear();
    }

    public void clearThreeBeanCopyOnWriteArrayList() {
        if (threeBeanCopyOnWriteArrayList!=null) threeBeanCopyOnWriteArrayList.clear();
    }

    /**
     * If the calling thread is interrupted the exception is only logged and the bean is not
     * queued.
     */
    public void commonBeanLinkedBlockingQueuePutCommonBean(CommonBean commonBean) {
        try {
            commonBeanLinkedBlockingQueue.put(commonBean);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void doClear() {
        Log.i("goyouhua","FillColorMachine doClear");

        // The view is read before the reference is cleared below, so its own doClear can still be
        // called.
        FillColorImageView view = (FillColorImageView)viewReference.get();
        // Setting running false before the interrupt lets the worker, woken from take, see the
        // flag and leave its loop.
        this.running = false;
        commonBeanLinkedBlockingQueue.clear();
        ((FillColorFillerN)fillColorFilter).disable();

        if (handler!=null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (thread != null && thread.isAlive() && !thread.isInterrupted()) {
            thread.interrupt();
        }


        if (viewReference != null &&
                view != null) {

            view.doClear();

            viewReference.clear();
        }

        clearThreeBeanCopyOnWriteArrayList();

        if (twoIntegerBeans!=null) twoIntegerBeans.clear();
    }

    public int getCommonBeanLinkedBlockingQueueSize() {
        return commonBeanLinkedBlockingQueue.size();
    }

    /**
     * True only when running and idle, e.g. running with 0 queued gives true, with 3 queued gives
     * false.
     */
    public boolean getRunningState() {
        return running && commonBeanLinkedBlockingQueue.size()==0;
    }

    public List<ThreeBean> getThreeBeanCopyOnWriteArrayList() {
        return threeBeanCopyOnWriteArrayList;
    }

    public void initMainThread() {
        // While running is true this is a no-op, so repeated calls do not start a second worker;
        // an older thread still alive is interrupted first.
        if (!running) {

            if (thread != null && thread.isAlive() && !thread.isInterrupted()) {
                thread.interrupt();
            }

            // Set before start so the loop condition in run already holds when the thread begins.
            this.running = true;

            thread = new Thread(this, "Drawing");
            thread.start();
        }
    }

    public int mDecryptColoredBitmap(byte[] pixels, int length) {
        return ColoredDecrypter.nDecryptColoredBitmap(pixels,length);
    }

    public HashMap<Integer, FillerBean> mGetAreaMap() {
        return  fillColorFilter.goGetAreaMap();
    }

    public String mGetCenterMapString() {
        return fillColorFilter.goGetCenterMapString();
    }

    public int mGetEditState() {
        return fillColorFilter.goGetEditState();
    }

    public void mInitBlockAreaMap(HashMap<Integer, Set<Integer>> regionMap) {
        fillColorFilter.goInitBlockAreaMap(regionMap);
    }

    public void mInitCenterMap(ColorDataCore.PicData picData) {
        fillColorFilter.goInitCenterMap(picData);
    }

    public void mInitEditBitmap(Bitmap bitmap,boolean isEdit,int state) {
        fillColorFilter.goInitEditBitmap(bitmap,isEdit,state);
    }

    public void mInitRegionAreas(Bitmap regionBitmap,Bitmap regionBgBitmap) {
        // The filter takes the background bitmap first, so the two arguments are passed in the
        // reverse of this method's order.
        fillColorFilter.goInitRegionAreas(regionBgBitmap,regionBitmap);
    }

    public void mPreFillBadAreas() {
        fillColorFilter.goPreFillBadAreas();
    }

    public void mResetEditBmp() {
        // Pending tasks are dropped before the reset so they are not applied to the reset bitmap;
        // a task already taken by the worker can still finish.
        commonBeanLinkedBlockingQueue.clear();
        fillColorFilter.goResetEditBmp();
        if (viewReference.get() != null) {
            viewReference.get().postInvalidate();
        }
    }

    @Override
    public void run() {
        sendHandlerMessage(1);

        //消息: 1 开始 2 结束 3 区域已处理 4 无可填充内容 5 首个区域已填充
        while (running) {
            try {
                CommonBean takeBean = commonBeanLinkedBlockingQueue.take();
                if (takeBean != null) {
                    if (takeBean instanceof TargetRegion) {
                        TargetRegion targetRegion = (TargetRegion) takeBean;
                        // A null result means nothing at the target can be filled, so code 4 is
                        // sent and the loop waits for the next task.
                        ThreeBean threeBean = fillColorFilter.goProcessColorByNumber(targetRegion);
                        if(threeBean == null) {
                            sendHandlerMessage(4);
                            continue;
                        }
                        if (fillColorFilter.goFillForSingleColor(threeBean)) {
                            // Pixel data is dropped once filled, so the cached bean keeps only its
                            // other fields.
                            threeBean.pixels = null;
                            // Checked before the add, so code 5 goes out only when the cache was
                            // empty, which areas preloaded through loadBitmapAndAreas prevent.
                            if (threeBeanCopyOnWriteArrayList.isEmpty()) {
                                sendHandlerMessage(5);
                            }

                            threeBeanCopyOnWriteArrayList.add(threeBean);
                            // arg1 carries the target's centerX and arg2 the region id; code 3 is
                            // sent whether or not the fill succeeded.
                            sendHandlerMessage(3, null, targetRegion.centerX, threeBean.regionId);
                            mPostInvalidate();
                        } else {
                            sendHandlerMessage(3, null, targetRegion.centerX, threeBean.regionId);
                        }
                    } else if (takeBean instanceof TwoIntegerBean) { //highlight
                        TwoIntegerBean twoIntegerBean = (TwoIntegerBean)takeBean;

                        // Beans without a region id are ignored; the rest are drawn pure-color
                        // when highlightAreasState is 3, otherwise transparent, then kept for the
                        // next SetBean.
                        if (twoIntegerBean.mRegionId!=null) {
                            if (highlightAreasState == 3) {
                                fillColorFilter.goPureColorBg(twoIntegerBean);
                            } else {
                                fillColorFilter.goTransparentBg(twoIntegerBean);
                            }
                            View view = viewReference.get();
                            if (view!=null) view.postInvalidate();

                            twoIntegerBeans.add(twoIntegerBean);
                        }

                    } else if (takeBean instanceof SetBean) { //Filter过滤掉重复区域
                        // The recorded highlights are filtered against the region ids and then
                        // cleared; a redraw is posted only when the filter reports a change.
                        if (twoIntegerBeans!=null && !twoIntegerBeans.isEmpty()) {
                            Set<Integer> idSet = ((SetBean)takeBean).regionIds;
                            boolean b = fillColorFilter.goFilterHighlightAreas(idSet,twoIntegerBeans);
                            twoIntegerBeans.clear();

                            View view = viewReference.get();
                            if (b && view!=null) view.postInvalidate();
                        }

                    } else if (takeBean instanceof RunnableBean) {
                        RunnableBean runnableBean = (RunnableBean)takeBean;
                        // The task runs on the worker thread, in queue order with the fills.
                        runnableBean.task.run();
                    } else if (takeBean instanceof OneThreeBeanTwoIntegerBean) {
                        OneThreeBeanTwoIntegerBean oneThreeBeanTwoIntegerBean = (OneThreeBeanTwoIntegerBean) takeBean;

                        // The fill result is ignored and nothing is cached; the 50 ms sleep after
                        // the redraw limits these beans to about 20 per second.
                        fillColorFilter.goFillForSingleColor(oneThreeBeanTwoIntegerBean.region);
                        View view = viewReference.get();
                        if (view != null) {
                            view.postInvalidate();
                        }
                        Thread.sleep(50);
                    } else if (takeBean instanceof ThreeBean) {
                        // Only a successful fill drops its pixels and joins the cache, and no
                        // handler message is sent for this type.
                        ThreeBean threeBean = (ThreeBean)takeBean;

                        //涂色
                        if (fillColorFilter.goFillForSingleColor(threeBean)) {
                            threeBean.pixels = null;
                            threeBeanCopyOnWriteArrayList.add(threeBean);
                            View view = viewReference.get();
                            if (view!=null) view.postInvalidate();
                        }
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt only ends the current wait; the loop exits only once running is
                // false.
                e.printStackTrace();
            }
        }

        // Reached after running turns false; the filter is destroyed on the worker thread before
        // code 2 is sent.
        fillColorFilter.destroy();
        sendHandlerMessage(2);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;


    }

    private void sendHandlerMessage(int what, Object o, int arg1, int arg2) {
        if (handler!=null) {
            // obtainMessage takes a pooled Message already bound to this handler.
            Message message = handler.obtainMessage();
            message.what = what;
            message.arg1 = arg1;
            message.arg2 = arg2;
            message.obj = o;
            handler.sendMessage(message);
        }

    }

    private void sendHandlerMessage(int what) {
        if (handler!=null) {
            handler.sendEmptyMessage(what);
        }

    }

    private void mPostInvalidate() {
        View view = viewReference.get();
        if (view!=null) {
            ((FillColorImageView)view).postInvalidate();
        }
    }
}
