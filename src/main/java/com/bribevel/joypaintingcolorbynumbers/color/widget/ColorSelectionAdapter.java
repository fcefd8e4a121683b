/*
 * Feeds a RecyclerView of color swatches from a list of ColorItem and tracks, by original index,
 * which colors are fully painted (list1) and which are not (list2). setData builds both lists and,
 * when hasColored is set, drops finished items from the shown list. Later completions arrive
 * through onBindViewHolder, which plays a holder animation and then calls removeFinishedItem and
 * markPositionColored to update the lists and post a scroll to the next unfinished color. Clicks
 * come back from holders through ColorClickAdapterBridge into setOnColorClick, which drives the
 * controller's selection. The index helpers read list1 and list2, so setData must run before them.
 */
package com.bribevel.joypaintingcolorbynumbers.color.widget;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Path;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import colorbook.app.main.ColorClickHandler;
import colorbook.app.main.ColorSelectionController;
import colorbook.app.main.ItemRemoveHandler;
import colorbook.app.main.ScrollToPositionTask;
import colorbook.app.main.color.selection.ColorClickAdapterBridge;
import colorbook.app.main.color.selection.ColorClickListener;
import colorbook.app.main.color.selection.ColorItem;
import colorbook.app.main.color.selection.ColorPanelDrawable.ColorPanelStyle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ColorSelectionAdapter extends RecyclerView.Adapter<ColorSelectionHolder> {
    /**
     * Size, color and check-mark settings built once here; onCreateViewHolder hands this same
     * instance to every holder.
     */
    public final ColorPanelStyle mSingleColorPanel;
    public ColorClickListener onColorClickListener;
    /**
     * Items currently shown. With hasColored set, finished items are removed from this list, so
     * positions here differ from the original indices kept in list1 and list2.
     */
    public List<ColorItem> mDataList;
    /**
     * When true, finished colors are removed from the list; when false they stay and only show
     * their finished state.
     */
    public boolean hasColored;

    /**
     * list1 holds original indices of finished colors in ascending order. list2 holds the
     * unfinished ones, also ascending, and starts as 0..n-1. setData rebuilds both and sets them
     * to null when it gets null data.
     */
    public List<Integer> list1, list2;

    /**
     * Read only by markPositionColored, which casts it to ItemRemoveHandler to reach the
     * controller.
     */
    public ItemRemoveListener mItemRemoveListener;

    public ColorSelectionAdapter(Context context) {
        Resources resources = context.getResources();
        mSingleColorPanel = new ColorPanelStyle();
        mSingleColorPanel.internalSize = resources.getDimensionPixelSize(2131165404);
        mSingleColorPanel.itemSize = resources.getDimensionPixelSize(2131165403);
        mSingleColorPanel.externalSize = resources.getDimensionPixelSize(2131165398);
        mSingleColorPanel.borderWidth = resources.getDimensionPixelSize(2131165405);
        mSingleColorPanel.lineColor = resources.getColor(2131099816);
        mSingleColorPanel.borderColor = resources.getColor(2131099817);

        // check mark drawn once a color is fully painted
        int externalSize = mSingleColorPanel.externalSize;
        // The check mark is three points around center = internalSize + externalSize. For example,
        // internalSize 10 and externalSize 20 give center 30 and the points (23, 33), (29, 38),
        // (40, 25): a short stroke down, then a longer one up.
        int internalSize = mSingleColorPanel.internalSize;
        Path path = new Path();
        double center = internalSize + externalSize;
        path.moveTo((float) (center - 0.35 * externalSize), (float) (1.1 * center));
        path.lineTo((float) (center - 0.05 * externalSize), (float) (center + 0.40 * externalSize));
        path.lineTo((float) (center + 0.5 * externalSize), (float) (center - 0.25 * externalSize));
        mSingleColorPanel.checkPath = path;
    }

    /**
     * Runs when the all-finish animation ends. With hasColored, the item leaves the shown list and
     * its number is recorded as colored, which may trigger a scroll. Otherwise the item stays and
     * the list is only refreshed, so the item rebinds in its finished look.
     */
    public void removeFinishedItem(ColorItem colorSelection, int position) {
        if (hasColored) {
            int i = mDataList.indexOf(colorSelection);
            mDataList.remove(colorSelection);
            notifyDataSetChanged();
            markPositionColored(colorSelection.number);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Not an override of onViewRecycled, so it runs only when called explicitly. It cancels the
     * holder's animators and drops their listeners, so a reused view gets no callbacks for its
     * previous item.
     */
    public void clearAndRecycle(ColorSelectionHolder colorSelectionHolder) {
        super.onViewRecycled(colorSelectionHolder);
        colorSelectionHolder.clearAndRecycle();
    }

    /**
     * Tells whether a number lies at or past the last shown item's number. An item flagged
     * removing is still in the list while it shrinks, so the item before it is used instead unless
     * it is the only one. Returns false when nothing is unfinished or nothing is shown.
     */
    public boolean isBeyondDisplayedRange(int position) {
        if (list2 == null || list2.size() == 0) return false;
        int count = mDataList.size();
        if (count == 0) return false;
        ColorItem last = mDataList.get(count - 1);
        if (last.removing && count > 1) {
            last = mDataList.get(count - 2);
        }
        return position >= last.number;
    }

    /**
     * @param position 原始index 的 行数
     * @return uncoloredIndex 还未展示过的颜色中的index
     */
    public int toUncoloredIndex(int position) {
        // Subtracts the count of finished indices below position to give the index among
        // unfinished colors. For example, list1 [1, 3] maps 4 to 2, and maps 3 to -2 because 3 is
        // itself finished.
        int offset = 0;
        for (int i = 0; i < list1.size(); i++) {
            if (list1.get(i) == position) {
                return -2;
            }
            if (list1.get(i) < position) {
                offset++;
            }
        }
        return position - offset;
    }

    /**
     * Returns the list2 slot of the first unfinished index greater than position, or the last slot
     * when none is greater. For example, list2 [0, 2, 4] gives slot 2 both for position 2 and for
     * position 7. Returns -1 when nothing is unfinished.
     */
    public int getNextUncoloredIndex(int position) {
        Log.i("selectionView", "list2 size:" + list2.size() + " f n:" + position);
        if (list2 == null || list2.size() == 0) {
            return -1;
        }
        for (int i = 0; i < list2.size(); i++) {
            if (list2.get(i) > position) {
                return i;
            }
        }
        return list2.size() - 1;
    }

    /**
     * Scans list2 from the end for the last index below position and falls back to slot 0. For
     * example, list2 [0, 2, 4] with position 3 gives slot 1.
     */
    public int getPreviousUncoloredIndex(int position) {
        if (list2 == null || list2.size() == 0) {
            return -1;
        }
        for (int i = list2.size() - 1; i >= 0; i--) {
            if (list2.get(i) < position) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Moves an index from unfinished to finished. It is inserted before the first larger entry so
     * list1 stays ascending; for example, 3 goes into [1, 5] at slot 1, giving [1, 3, 5].
     */
    public void markPositionColored(int position) {
        int toAdd = list1.size();
        for (int i = 0; i < list1.size(); i++) {
            if (list1.get(i) > position) {
                toAdd = i;
                break;
            }
        }
        list1.add(toAdd, position);
        // Boxing makes remove drop the matching value rather than the element at that slot.
        list2.remove(Integer.valueOf(position));

        // The listener must be an ItemRemoveHandler, or the cast throws. While unfinished colors
        // remain, touch on the selection view is turned off and a scroll to the next unfinished
        // slot is posted to the controller's handler, so the scroll runs later rather than inside
        // this call.
        if (mItemRemoveListener != null) {
            ItemRemoveHandler removeHandler = (ItemRemoveHandler) mItemRemoveListener;
            Log.i("selectionView", "p0:" + position);
            ColorSelectionController controller = removeHandler.controller;
            if (controller.selectionView.getAdapter().getList2Size() > 0) {
                int index = controller.selectionView.adapter.getNextUncoloredIndex(position);
                Log.i("selectionView", "a2:" + index);
                controller.selectionView.setEnableTouch(false);
                controller.handler.post(new ScrollToPositionTask(controller, index));
            }
        }
    }

    public List<ColorItem> getDataList() {
        return mDataList;
    }

    /**
     * Linear search by color number in the shown list. The result is an adapter position, or -1
     * when the number is absent or no data is set.
     */
    public int getDisplayItemPosition(int colorNum) {
        if (mDataList == null) return -1;
        int index = 0;
        for (ColorItem colorSelectionBean : mDataList) {
            if (colorSelectionBean.number == colorNum) return index;
            index++;
        }
        return -1;
    }

    //list2第一项number
    public int getFistDisplayItemPosition() {
        // Because list2 stays ascending, this is the smallest unfinished original index.
        if (list2 == null || list2.size() == 0) return -1;
        else return list2.get(0);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public int getList2Size() {
        return list2 == null ? 0 : list2.size();
    }

    /**
     * Gives the same mapping as toUncoloredIndex: the original index minus the finished indices
     * below it, or -2 when it is finished itself.
     */
    public int getPosition(int number) {
        int offset = 0;
        for (int i = 0; i < list1.size(); i++) {
            if (list1.get(i) < number) {
                offset++;
            } else if (list1.get(i) == number) {
                return -2;
            }
        }
        return number - offset;
    }

    /**
     * Replaces the data and rebuilds both index lists, marking every index unfinished at first.
     * With colored set, items whose finishedCount equals totalCount are removed from the passed
     * list through its iterator, while i keeps counting original indices. For example, four items
     * with item 1 finished give list1 [1], list2 [0, 2, 3] and three shown items.
     */
    public void setData(List<ColorItem> dataList, boolean colored) {
        mDataList = dataList;
        hasColored = colored;
        if (mDataList != null) {
            list1 = new ArrayList<>();
            list2 = new ArrayList<>();
            for (int i = 0; i < mDataList.size(); i++) {
                list2.add(i);
            }
            if (hasColored) {
                ColorItem colorSelectionBean;
                Iterator<ColorItem> iterator = mDataList.iterator();
                int i = 0;
                while (iterator.hasNext()) {
                    colorSelectionBean = iterator.next();
                    if (colorSelectionBean.finishedCount == colorSelectionBean.totalCount) {
                        iterator.remove();
                        list1.add(i);
                        list2.remove(Integer.valueOf(i));
                    }
                    i++;
                }
            }
        } else {
            list1 = null;
            list2 = null;
        }
    }

    public void setItemRemoveListener(ItemRemoveListener itemRemoveListener) {
        mItemRemoveListener = itemRemoveListener;
    }

    /**
     * Handles a swatch click forwarded by the holder; a negative adapter position means the holder
     * no longer maps to an item, so the click is dropped. The listener must be a
     * ColorClickHandler. Selection changes only when the color differs from the paint view's
     * selected block and getCurrentQueenSize() is at most 50. In that case the selection view, the
     * controller's color and any ColorSetListener are updated in that order.
     */
    public void setOnColorClick(ColorItem colorSelectionBean, ColorSelectionHolder holder) {
        int position = holder.getAdapterPosition();
        if (onColorClickListener != null && position >= 0) {
            ColorSelectionController controller = ((ColorClickHandler) onColorClickListener).controller;
            Integer selectedBlockNo = controller.paintView.getSelectedBlockNo();
            int colorNumber = colorSelectionBean.number;
            if ((selectedBlockNo == null || selectedBlockNo != colorNumber)
                && controller.paintView.getCurrentQueenSize() <= 50) {
                controller.selectionView.setItemSelected(colorNumber);
                controller.selectionView.refreshSelection();
                controller.selectColor(colorNumber, Color.parseColor(colorSelectionBean.color));
                ColorSelectionController.ColorSetListener colorSetListener = controller.colorSetListener;
                if (colorSetListener != null) {
                    colorSetListener.onClickColorSet(position, colorSelectionBean);
                }
                RecyclerView.LayoutManager layoutManager =
                    controller.selectionView.getmRecycleView().getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                }
            }
        }
    }

    public void setOnColorClickListener(ColorClickListener colorClickListener) {
        onColorClickListener = colorClickListener;
    }

    /**
     * Binds the item, then plays at most one pending animation, clearing its flags first so a
     * later rebind does not replay it. The all-finish case also clears pendingOneFinish, and with
     * hasColored it marks the item removing so isBeyondDisplayedRange skips it while it shrinks.
     */
    @Override public void onBindViewHolder(@NonNull final ColorSelectionHolder holder, final int position) {
        final ColorItem bean = mDataList.get(position);
        holder.init(bean, new ColorClickAdapterBridge(this));
        if (bean.pendingAllFinish) {
            bean.pendingAllFinish = false;
            bean.pendingOneFinish = false;//全染色完成，1
            if (hasColored) {
                bean.removing = true;
            }

            // The holder cannot be recycled while it animates, so its view is not reused
            // mid-animation. A cancel restores recycling without removing the item.
            holder.allRegionFinishAnim(new Animator.AnimatorListener() {
                @Override public void onAnimationStart(Animator animator) {
                    holder.setIsRecyclable(false);
                }

                @Override public void onAnimationEnd(Animator animator) {
                    removeFinishedItem(bean, position);
                    holder.setIsRecyclable(true);
                }

                @Override public void onAnimationCancel(Animator animator) {
                    holder.setIsRecyclable(true);
                }

                @Override public void onAnimationRepeat(Animator animator) {
                }
            }, hasColored);
        } else if (bean.pendingOneFinish) {
            bean.pendingOneFinish = false;//单区域完成，2
            // On end or cancel the whole list is refreshed, so the holder rebinds with the new
            // progress.
            holder.startOneRegionFinishAnim(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    holder.setIsRecyclable(false);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    notifyDataSetChanged();
                    holder.setIsRecyclable(true);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    notifyDataSetChanged();
                    holder.setIsRecyclable(true);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
    }

    /**
     * Every holder gets the same shared style, whatever the view type.
     */
    @NonNull @Override public ColorSelectionHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return ColorSelectionHolder.get(viewGroup.getContext(), mSingleColorPanel);
    }

    /**
     * Marker type with no methods; markPositionColored casts an instance of it to
     * ItemRemoveHandler.
     */
    public interface ItemRemoveListener {

    }
}
