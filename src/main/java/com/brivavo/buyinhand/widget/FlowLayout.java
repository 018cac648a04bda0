/*
 * Arranges visible children left to right in rows, wrapping to a new row when the next child's
 * measured width plus horizontal margins would pass the width inside the padding. onMeasure
 * measures every child and adds up row widths and heights to report its own size. onLayout then
 * regroups the already measured children into rows, records each row's height and horizontal
 * start, and places the children. The container gravity shifts each row sideways and the whole
 * block of rows up or down, while each child's LayoutParams.gravity aligns it inside its row. The
 * row lists are scratch state that only onLayout fills and reads.
 */
package com.brivavo.buyinhand.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

@TargetApi(14)
public class FlowLayout extends ViewGroup {

    /**
     * Children of each row in placement order, rebuilt on every onLayout pass and indexed in step
     * with rowHeights and rowOffsets.
     */
    private final List<List<View>> rows = new ArrayList<>();
    /**
     * Height of each row: its tallest child's measured height plus top and bottom margins.
     */
    private final List<Integer> rowHeights = new ArrayList<>();
    private final List<Integer> rowOffsets = new ArrayList<>();  // offset to align row's end/center
    /**
     * The horizontal default is START from API 14 and LEFT below that; the constructor replaces
     * this value at once through setGravity.
     */
    private int gravity = Gravity.TOP | (supportsRelativeGravity() ? Gravity.START : Gravity.LEFT);

    private static boolean supportsRelativeGravity() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setGravity fills in the missing horizontal default, so the stored gravity becomes
        // CENTER_VERTICAL plus START or LEFT and the rows are centred vertically.
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Children added without params get MATCH_PARENT in both directions; onMeasure then gives them
     * the whole inner width, so such a child fills a row and any following child of non-zero width
     * wraps.
     */
    protected LayoutParams createDefaultLayoutParams() {
        return new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public LayoutParams createLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    protected LayoutParams convertLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams lp) {
        // Rejecting params of other classes makes ViewGroup convert them through
        // generateLayoutParams, which keeps the casts to this LayoutParams in onMeasure and
        // onLayout from failing.
        return super.checkLayoutParams(lp) && lp instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attr) {
        return createLayoutParams(attr);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return convertLayoutParams(lp);
    }

    public int getGravity() {
        return gravity;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cleared first so each pass rebuilds the rows from the current children; otherwise rows
        // from the previous pass would be placed again.
        rows.clear();
        rowHeights.clear();
        rowOffsets.clear();
        // Rows wrap against the view width returned by getWidth() minus horizontal padding.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight();
        int verticalOffset = 0;
        // Starts at the top padding, so the vertical gravity below measures the block of rows from
        // the view's top edge.
        int rowsHeight = getPaddingTop();

        int maxWidthInRow = 0;
        int maxHeightInRow = 0;
        List<View> groupedViews = new ArrayList<>();
        float heightMultiplier;
        // Only the horizontal bits choose what share of a row's spare width goes before it: none
        // for LEFT, half for CENTER_HORIZONTAL, all of it for RIGHT. START and END mask down to
        // LEFT and RIGHT here.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                heightMultiplier = 0.5F;
                break;
            case Gravity.RIGHT:
                heightMultiplier = 1.0F;
                break;
            case Gravity.LEFT:
            default:
                heightMultiplier = 0.0F;
                break;
        }

        for (int i = 0, n = getChildCount(); i < n; ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE)
                continue;

            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.bottomMargin;
            // Row height counts both vertical margins.
            int childHeightTop = childHeight + lp.topMargin;

            int requiredRowWidth = maxWidthInRow + childWidth;
            // The current row is closed before this child is added. With an inner width of 300 and
            // children 120 wide, the third child needs 360 and starts row two. A child wider than
            // the whole inner width on an empty row still closes that empty row, adding a
            // zero-height entry, and then sits alone on the next row.
            if (requiredRowWidth > width) {
                rowHeights.add(maxHeightInRow);
                rows.add(groupedViews);
                // Example: inner width 300, row width 200 and CENTER_HORIZONTAL give (100 * 0.5) =
                // 50, plus the left padding, as the row's starting x.
                rowOffsets.add((int)((width - maxWidthInRow) * heightMultiplier) + getPaddingLeft());

                rowsHeight = rowsHeight + maxHeightInRow;
                maxHeightInRow = 0;
                maxWidthInRow = 0;
                groupedViews = new ArrayList<>();
            }

            maxWidthInRow += childWidth;
            maxHeightInRow = Math.max(maxHeightInRow, childHeightTop);
            groupedViews.add(child);
        }

        // The loop only closes a row when a later child overflows, so the last row is committed
        // here; with no visible children this is one empty row of height 0.
        rowHeights.add(maxHeightInRow);
        rows.add(groupedViews);
        rowOffsets.add((int)(heightMultiplier * (width - maxWidthInRow)) + getPaddingLeft());

        rowsHeight = rowsHeight + maxHeightInRow;

        // TOP leaves the offset at 0. Example: height 500, top padding 10 and rows totalling 100
        // give rowsHeight 110 and a CENTER_VERTICAL offset of 195, so the first row starts at y
        // 205. When the rows are taller than the view the offset turns negative.
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                verticalOffset = (height - rowsHeight) / 2;
                break;
            case Gravity.BOTTOM:
                verticalOffset = height - rowsHeight;
                break;
        }

        for (int i = 0, n = rows.size(), currentY = getPaddingTop(); i < n; ++i) {
            int rowHeight = rowHeights.get(i);
            List<View> grouped = rows.get(i);
            int offset = rowOffsets.get(i);

            for (int j = 0, groupSize = grouped.size(), currentX = offset; j < groupSize; ++j) {
                View child = grouped.get(j);
                if (child.getVisibility() == View.GONE)
                    continue;

                LayoutParams lp = (LayoutParams) child.getLayoutParams();

                // Only now is the row height known, so MATCH_PARENT-height children are measured
                // again to exactly the row height minus vertical margins; a row of 80 with margins
                // of 5 and 5 gives 70. Width is the inner width minus margins for MATCH_PARENT,
                // lp.width for a fixed size, and otherwise at most maxWidthInRow, which here holds
                // the width of the final row from the first pass.
                if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    int childWidth;
                    int childWidthMeasureSpec;
                    if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                        childWidth = width - lp.leftMargin - lp.rightMargin;
                        childWidthMeasureSpec = MeasureSpec.EXACTLY;
                    } else {
                        childWidth = lp.width;
                        if (childWidth >= 0) {
                            childWidthMeasureSpec = MeasureSpec.EXACTLY;
                        } else {
                            childWidth = maxWidthInRow;
                            childWidthMeasureSpec = MeasureSpec.AT_MOST;
                        }
                    }

                    child.measure(
                            MeasureSpec.makeMeasureSpec(childWidth, childWidthMeasureSpec),
                            MeasureSpec.makeMeasureSpec(
                                    rowHeight - lp.topMargin - lp.bottomMargin,
                                    MeasureSpec.EXACTLY));
                }

                final int measuredWidth = child.getMeasuredWidth();
                final int measuredHeight = child.getMeasuredHeight();

                int childVerticalOffset = 0;
                // The switch compares the whole value, so only TOP, CENTER_VERTICAL, CENTER and
                // BOTTOM match; combined values such as BOTTOM|LEFT fall to default and align to
                // the top. With row height 80, child height 40 and no margins, centring gives 20
                // and bottom gives 40.
                if (Gravity.isVertical(lp.gravity)) {
                    switch (lp.gravity) {
                        default:
                        case Gravity.TOP:
                            break;
                        case Gravity.CENTER_VERTICAL:
                        case Gravity.CENTER:
                            childVerticalOffset += (rowHeight - measuredHeight - lp.topMargin - lp.bottomMargin) / 2;
                            break;
                        case Gravity.BOTTOM:
                            childVerticalOffset += rowHeight - measuredHeight - lp.topMargin - lp.bottomMargin;
                            break;
                    }
                }

                child.layout(
                        currentX + lp.leftMargin,
                        currentY + lp.topMargin + childVerticalOffset + verticalOffset,
                        currentX + measuredWidth + lp.leftMargin,
                        currentY + measuredHeight + lp.topMargin + childVerticalOffset + verticalOffset);

                // Advances by the child's measured width plus both horizontal margins, matching
                // how the first pass summed row widths.
                currentX = currentX + measuredWidth + lp.leftMargin + lp.rightMargin;
            }

            // Rows stack by their recorded heights; the block's vertical offset is added per child
            // in the layout call.
            currentY = currentY + rowHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base call stores a provisional size; setMeasuredDimension at the end replaces it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int maxWidth = 0;

        int currentRowWidth = 0;
        int currentHeight = getPaddingTop() + getPaddingBottom();
        int currentRowHeight = 0;

        for (int i = 0, n = getChildCount(); i < n; ++i) {
            View child = getChildAt(i);
            boolean lastKid = i == n - 1;
            if (child.getVisibility() == View.GONE) {
                if (lastKid) {
                    maxWidth = Math.max(maxWidth, currentRowWidth);
                    currentHeight = currentHeight + currentRowHeight;
                }
                continue;
            }

            // This measures the child against the parent spec minus the space already used; the
            // measure call below measures it again with specs built here, and those results are
            // the ones read afterwards.
            measureChildWithMargins(child, widthMeasureSpec, currentRowWidth, heightMeasureSpec, currentHeight);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            int childWidth;
            int modeChildWidth;
            int childHeight;
            int modeChildHeight;
            // WRAP_CONTENT and other negative widths get at most the inner width, without
            // subtracting margins.
            if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                modeChildWidth = MeasureSpec.EXACTLY;
                childWidth = width - (lp.leftMargin + lp.rightMargin);
            } else if (lp.width >= 0) {
                modeChildWidth = MeasureSpec.EXACTLY;
                childWidth = lp.width;
            } else {
                modeChildWidth = MeasureSpec.AT_MOST;
                childWidth = width;
            }

            // A fixed height is exact; an unconstrained parent stays UNSPECIFIED; otherwise the
            // child gets at most the full parent height, padding included.
            if (lp.height >= 0) {
                modeChildHeight = MeasureSpec.EXACTLY;
                childHeight = lp.height;
            } else if (modeHeight == MeasureSpec.UNSPECIFIED) {
                modeChildHeight = MeasureSpec.UNSPECIFIED;
                childHeight = 0;
            } else {
                modeChildHeight = MeasureSpec.AT_MOST;
                childHeight = height;
            }

            child.measure(
                    MeasureSpec.makeMeasureSpec(childWidth, modeChildWidth),
                    MeasureSpec.makeMeasureSpec(childHeight, modeChildHeight));

            childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // Overflow closes the current row, taking its width into maxWidth and its height into
            // currentHeight, and this child opens the next row. Example: an inner width of 300 and
            // three children 120 wide with margins give rows of 240 and 120.
            if (currentRowWidth + childWidth > width) {
                maxWidth = Math.max(maxWidth, currentRowWidth);
                currentHeight = currentHeight + currentRowHeight;
                currentRowWidth = childWidth;
                currentRowHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            } else {
                currentRowWidth = currentRowWidth + childWidth;
                currentRowHeight = Math.max(currentRowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
            // The last row is only added at the final index, here or in the GONE branch above,
            // since no later child would close it. With no children the height is just the
            // vertical padding.
            if (lastKid) {
                maxWidth = Math.max(maxWidth, currentRowWidth);
                currentHeight = currentHeight + currentRowHeight;
            }
        }

        int contentWidth = maxWidth + getPaddingLeft() + getPaddingRight();

        // EXACTLY modes keep the spec size; AT_MOST and UNSPECIFIED both report the content size
        // as computed, without capping it to the spec.
        setMeasuredDimension(
                modeWidth == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : contentWidth,
                modeHeight == MeasureSpec.EXACTLY ? height : currentHeight);
    }

    @TargetApi(14)
    public void setGravity(int gravity) {
        // The check uses the raw argument before defaults are added, so calling
        // setGravity(CENTER_VERTICAL) again still differs from the stored CENTER_VERTICAL|START
        // and requests another layout.
        if (this.gravity != gravity) {
            // This mask covers the horizontal bits and the relative-direction bit, so zero means
            // no horizontal gravity was given.
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity |= (supportsRelativeGravity() ? Gravity.START : Gravity.LEFT);
            }

            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }

            this.gravity = gravity;

            requestLayout();
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        /**
         * Alignment of this child inside its row, read in onLayout. None of the constructors set
         * it, so it stays CENTER_VERTICAL unless changed in code.
         */
        public int gravity = Gravity.CENTER_VERTICAL;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
