/*
 * Holds the watch face's views. The constructor looks them up in the activity's already-inflated
 * layout and wraps each one in a CustomViewHandler from the shared pixel resolver. It then sets
 * sizes and margins, starts the self-rescheduling time and date text, applies asset fonts and text
 * sizes, and routes taps on the two bottom buttons to the activity. These steps run in a fixed
 * order because each later step uses views or handlers made by an earlier one. The activity must
 * call setContentView and initialize the resolver before constructing this class.
 */
package com.ixnelia.apps.digitalwatch;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import pixelsresolver.CustomViewHandler;
import pixelsresolver.PixelResolverHander;

public class ActivityResources {
    /**
     * kk is the 1-24 hour field, so shortly after midnight the clock reads 24:05 rather than
     * 00:05.
     */
    private final String TIME_FORMAT_DISPLAYED = "kk:mm";

    Activity context;

    FrameLayout upperTextLayout;
    LinearLayout lowerButtonLayout;
    /**
     * Public so that ActivityMain's battery receiver can write the level into it.
     */
    public TextView batteryText;
    public TextView timeText;
    public TextView dateText;
    FrameLayout sendLoveLayout;
    ImageView sendLoveImage;
    public TextView sendLoveText;
    FrameLayout moreDesignLayout;
    ImageView moreDesignImage;
    public TextView moreDesignText;

    CustomViewHandler upperTextLayout_Handler;
    CustomViewHandler lowerButtonLayout_Handler;
    CustomViewHandler batteryText_Handler;
    CustomViewHandler timeText_Handler;
    CustomViewHandler dateText_Handler;
    CustomViewHandler sendLoveLayout_Handler;
    CustomViewHandler sendLoveImage_Handler;
    CustomViewHandler sendLoveText_Handler;
    CustomViewHandler moreDesignLayout_Handler;
    CustomViewHandler moreDesignImage_Handler;
    CustomViewHandler moreDesignText_Handler;
    Calendar calendar;
    SimpleDateFormat dateFormat;

    ActivityResources(Activity context) {
        this.context = context;
        initializeResources();
        initializeCustomHandler();
        generateResourcesWithCustomHandler();
        setTextViewText();
        setTextViewTypeFaces();
        setTextViewTextSize();
        initClickListner();
    }

    /**
     * Every lookup goes through the activity, so this must follow setContentView. An id missing
     * from the layout yields null here.
     */
    private void initializeResources() {
        upperTextLayout = context
                .findViewById(R.id.upperTextLayout);
        lowerButtonLayout = context
                .findViewById(R.id.lowerButtonLayout);
        batteryText = context.findViewById(R.id.batteryText);
        timeText = context.findViewById(R.id.timeText);
        dateText = context.findViewById(R.id.dateText);
        moreDesignLayout = context.findViewById(R.id.moreDesignLayout);
        moreDesignImage = context.findViewById(R.id.moreDesignImage);
        moreDesignText = context.findViewById(R.id.moreDesignText);
        sendLoveLayout = context.findViewById(R.id.sendLoveLayout);
        sendLoveImage = context.findViewById(R.id.sendLoveImage);
        sendLoveText = context.findViewById(R.id.sendLoveText);
    }

    private void initializeCustomHandler() {
        upperTextLayout_Handler = new CustomViewHandler(upperTextLayout, PixelResolverHander.getPixelResolverInstance());
        lowerButtonLayout_Handler = new CustomViewHandler(lowerButtonLayout, PixelResolverHander.getPixelResolverInstance());
        batteryText_Handler = new CustomViewHandler(batteryText, PixelResolverHander.getPixelResolverInstance());
        timeText_Handler = new CustomViewHandler(timeText, PixelResolverHander.getPixelResolverInstance());
        dateText_Handler = new CustomViewHandler(dateText, PixelResolverHander.getPixelResolverInstance());
        moreDesignLayout_Handler = new CustomViewHandler(moreDesignLayout, PixelResolverHander.getPixelResolverInstance());
        moreDesignImage_Handler = new CustomViewHandler(moreDesignImage, PixelResolverHander.getPixelResolverInstance());
        moreDesignText_Handler = new CustomViewHandler(moreDesignText, PixelResolverHander.getPixelResolverInstance());
        sendLoveLayout_Handler = new CustomViewHandler(sendLoveLayout, PixelResolverHander.getPixelResolverInstance());
        sendLoveImage_Handler = new CustomViewHandler(sendLoveImage, PixelResolverHander.getPixelResolverInstance());
        sendLoveText_Handler = new CustomViewHandler(sendLoveText, PixelResolverHander.getPixelResolverInstance());
    }

    /**
     * Values are in the resolver's units. The two bottom buttons mirror each other: each is 250 by
     * 125 with a 50 by 50 icon set 20 from its right edge, one inset 50 from the right and the
     * other 50 from the left.
     */
    private void generateResourcesWithCustomHandler() {
        upperTextLayout_Handler.marginTop(600);
        timeText_Handler.marginTop(200);
        dateText_Handler.marginTop(625);
        lowerButtonLayout_Handler.marginBottom(200);

        moreDesignLayout_Handler.width(250);
        moreDesignLayout_Handler.height(125);
        moreDesignLayout_Handler.marginRight(50);
        moreDesignImage_Handler.width(50);
        moreDesignImage_Handler.height(50);
        moreDesignImage_Handler.marginRight(20);

        sendLoveLayout_Handler.width(250);
        sendLoveLayout_Handler.height(125);
        sendLoveLayout_Handler.marginLeft(50);
        sendLoveImage_Handler.width(50);
        sendLoveImage_Handler.height(50);
        sendLoveImage_Handler.marginRight(20);
    }

    /**
     * Time and date are set here, and again at the start of each minute.
     */
    private void setTextViewText() {
        // The date pattern is rebuilt on each run because the suffix depends on the day. On the
        // 22nd the pattern becomes EEE d'nd' MMMM, where the quotes make nd literal text.
        calendar = Calendar.getInstance();
        String dayNumberSuffix = getDayNumberSuffix(calendar.get(Calendar.DAY_OF_MONTH));
        dateFormat = new SimpleDateFormat("EEE d'" + dayNumberSuffix + "' MMMM");
        dateText.setText(dateFormat.format(calendar.getTime()));
        timeText.setText(new SimpleDateFormat(TIME_FORMAT_DISPLAYED).format(Calendar.getInstance().getTime()));
        // The delay lands on the next minute boundary. At 12,345 ms into a minute it is 60000 -
        // 12345 = 47655 ms, so the clock changes as the minute turns and each run schedules the
        // next one.
        timeText.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTextViewText();
            }
        }, DateUtils.MINUTE_IN_MILLIS - System.currentTimeMillis() % DateUtils.MINUTE_IN_MILLIS);
    }

    private void setTextViewTypeFaces() {

        // Each call reads the font file from assets/fonts again, so views sharing a font get
        // separate Typeface objects.
        batteryText.setTypeface(getFont("MyriadPro-Semibold.otf"));
        timeText.setTypeface(getFont("Univers LT 47 Condensed Light.ttf"));
        dateText.setTypeface(getFont("MyriadPro-Semibold.otf"));
        moreDesignText.setTypeface(getFont("Raleway-SemiBold.ttf"));
        sendLoveText.setTypeface(getFont("Raleway-SemiBold.ttf"));
    }

    private void setTextViewTextSize() {
        batteryText_Handler.textview_text_size_dp(80f);
        dateText_Handler.textview_text_size_dp(80f);
        timeText_Handler.textview_text_size_dp(400f);
        moreDesignText_Handler.textview_text_size_dp(40f);
        sendLoveText_Handler.textview_text_size_dp(40f);
    }

    /**
     * The casts assume the owning activity implements View.OnClickListener, as ActivityMain does.
     * Any other activity would throw ClassCastException here.
     */
    private void initClickListner() {
        sendLoveLayout.setOnClickListener((View.OnClickListener) context);
        moreDesignLayout.setOnClickListener((View.OnClickListener) context);
    }

    public Typeface getFont(String fontName) {
        // createFromAsset throws if the named file is not under assets/fonts.
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);

    }

    /**
     * Picks the English ordinal ending from the last digit: 1 gives st, 22 gives nd, 3 gives rd
     * and 30 gives th.
     */
    private String getDayNumberSuffix(int day) {
        String s;
        // 11th, 12th and 13th are exceptions to the last-digit rule
        if (day >= 11 && day <= 13) {
            s = "th";
        } else {

            switch (day % 10) {
                case 1:
                    s = "st";
                    break;
                case 2:
                    s = "nd";
                    break;
                case 3:
                    s = "rd";
                    break;
                default:
                    s = "th";
            }
        }
        return s;
    }


}
