/*
 * Provides a SurfaceView that sizes itself to a width-to-height ratio set through setAspectRatio,
 * such as a video resolution. onMeasure swaps the measure specs when the view is turned by 90 or
 * 270 degrees. It then fits the largest size of that ratio into whatever the parent fixes or caps.
 * setAspectRatio and setRotation request a layout only when the value changes, so repeating a call
 * with the same values adds no measure pass.
 */
package com.zeus.ads.api.surface;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class AspectRatioSurfaceView extends SurfaceView {
    /**
     * Ratio width and height in any unit, e.g. 1920 and 1080. Both stay zero until setAspectRatio
     * runs, and ratio fitting is skipped unless both are positive.
     */
    private int ratioWidth;
    private int ratioHeight;

    public AspectRatioSurfaceView(Context context) {
        this(context, null);
    }

    public AspectRatioSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设定宽高比.
     *
     * @param width 分辨率的宽.
     * @param height 分辨率的高.
     */
    public void setAspectRatio(int width, int height) {
        if (ratioWidth != width || ratioHeight != height) {
            ratioWidth = width;
            ratioHeight = height;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpec = widthMeasureSpec;
        int heightSpec = heightMeasureSpec;

        // 旋转 90/270 度时宽高测量规格互换.
        float rotation = getRotation();
        // When the view is turned sideways, the parent's width spec limits what is drawn as
        // height, so the specs are swapped before fitting. The angle is compared exactly, so 89.9
        // degrees keeps the specs as given.
        if (rotation == 90 || rotation == 270) {
            int temp = widthSpec;
            widthSpec = heightSpec;
            heightSpec = temp;
        }

        // getDefaultSize returns the spec size under AT_MOST or EXACTLY and the ratio value under
        // UNSPECIFIED. This result is kept only when a ratio value is not positive.
        int width = getDefaultSize(ratioWidth, widthSpec);
        int height = getDefaultSize(ratioHeight, heightSpec);

        if (ratioWidth > 0 && ratioHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthSpec);
            int widthSpecSize = MeasureSpec.getSize(widthSpec);
            int heightSpecMode = MeasureSpec.getMode(heightSpec);
            int heightSpecSize = MeasureSpec.getSize(heightSpec);

            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                // Use the specified size.
                width = widthSpecSize;
                height = heightSpecSize;

                // Cross-multiplying compares the two ratios without division. For 16:9 in an exact
                // 1000x1000 box, 16*1000 > 1000*9, so height shrinks to 1000*9/16 = 562 and the
                // view measures smaller than the exact spec on that side.
                if (ratioWidth * height < width * ratioHeight) {
                    width = height * ratioWidth / ratioHeight;
                } else if (ratioWidth * height > width * ratioHeight) {
                    height = width * ratioHeight / ratioWidth;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                // width 固定.
                width = widthSpecSize;
                // Height follows from the fixed width and is then capped by an AT_MOST height,
                // which scales width back down. Under UNSPECIFIED the derived height stands
                // uncapped.
                height = width * ratioHeight / ratioWidth;

                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                    width = height * ratioWidth / ratioHeight;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                // height 固定.
                height = heightSpecSize;
                width = height * ratioWidth / ratioHeight;

                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = width * ratioHeight / ratioWidth;
                }
            } else {
                // Neither width nor height is exact.
                width = ratioWidth;
                height = ratioHeight;

                // With neither side fixed, the ratio values themselves serve as pixel sizes and
                // shrink to each AT_MOST limit in turn. The width check runs second and only
                // lowers height, so the result stays within both limits.
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                    // width still equals ratioWidth here, so this rescales width to the capped
                    // height.
                    width = height * width / ratioHeight;
                }

                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = width * ratioHeight / ratioWidth;
                }
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void setRotation(float rotation) {
        // Rotation decides which spec drives which side in onMeasure, so a new layout is needed.
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }
}
