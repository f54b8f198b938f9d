/*
 * Lays out a chat bubble whose time stamp and delivery tick share the message's last line when
 * they fit, and otherwise get a row of their own. setContent fills in the text, time and tick and
 * picks colours for sent or received messages. onMeasure grows the measured size based on the
 * width of the last line. onLayout then pins the text to the top-left corner and the stamp
 * container to the bottom-right corner.
 */
package messenger.chat.social.messenger.Helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import messenger.chat.social.messenger.R;

public class ChatTextStampView extends FrameLayout
{

	private TextView messageText;

	private TextView timeText;

	private ColorStateList defaultTimeColors;

	private View stampContainer;

	/**
	 * Extra height added when the stamp shares the last line; it becomes 2 dp in pixels once the
	 * layout is inflated.
	 */
	private int spacing = 2;

	private ImageView tickIcon;

	public ChatTextStampView(Context context)
	{
		super(context);
		inflateLayout(context);
	}

	public ChatTextStampView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflateLayout(context);
	}

	public ChatTextStampView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		inflateLayout(context);
	}

	/**
	 * Every constructor calls this method, so the child fields are set before setContent or any
	 * measure pass. defaultTimeColors keeps the inflated colours so a received message can restore
	 * them after a sent message turned the view white.
	 */
	private void inflateLayout(Context context)
	{
		inflate(context, R.layout.layout_chat_text_time, this);

		//Set spacing in px
		spacing = (int) (2 * context.getResources().getDisplayMetrics().density);

		messageText = (TextView) findViewById(R.id.msg_text);
		stampContainer = findViewById(R.id.ll_container);
		timeText = (TextView) stampContainer.findViewById(R.id.msg_time);
		defaultTimeColors = timeText.getTextColors();
		tickIcon = (ImageView) stampContainer.findViewById(R.id.status_icon);
	}

	/**
	 * Holds the tick drawable most recently applied; it is fetched again on every call for a sent
	 * message.
	 */
	Drawable d;

	public void setContent(Context ctx, String text, String time, boolean isSender, boolean isSeen)
	{
		//Apply values
		messageText.setText(text);
		timeText.setText(time);

		// Sent messages show the tick, using the blue asset when seen and the green one otherwise.
		// SRC_IN keeps the drawable's shape and fills it with white. Received messages use GONE,
		// so the hidden tick adds nothing to the container's measured width.
		if (isSender)
		{
			tickIcon.setVisibility(VISIBLE);
			if (isSeen)
			{
				d = ctx.getResources().getDrawable(R.drawable.ic_blue_tick);
				d.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
				tickIcon.setImageDrawable(d);
			}
			else
			{
				d = ctx.getResources().getDrawable(R.drawable.ic_green_tick);
				d.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
				tickIcon.setImageDrawable(d);
			}
			messageText.setTextColor(Color.WHITE);
			timeText.setTextColor(Color.WHITE);
		}
		else
		{
			tickIcon.setVisibility(GONE);
			messageText.setTextColor(Color.BLACK);
			timeText.setTextColor(defaultTimeColors);
		}
	}

	/**
	 * Uses the sizes from onMeasure; the stamp's right and bottom edges sit at this view's own
	 * width and height, which puts it in the bottom-right corner.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		//Position Message Text
		messageText.layout(0, 0, messageText.getMeasuredWidth(), messageText.getMeasuredHeight());
		//Position Time Text
		stampContainer.layout(
				(right - left) - stampContainer.getMeasuredWidth(),
				(bottom - top) - stampContainer.getMeasuredHeight(),
				(right - left),
				(bottom - top)
		);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// FrameLayout measures both children first, so the measured width and height below start
		// from the larger child, and the text's Layout is ready to query.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int suggestedWidth = MeasureSpec.getSize(widthMeasureSpec);

		//Calculate width of last line of text
		int lastLineIndex = messageText.getLayout().getLineCount() - 1;
		float lastLineWidth = messageText.getLayout().getLineWidth(lastLineIndex);

		//Calculate width of last line content + time
		ViewGroup.MarginLayoutParams layoutParams =
				(MarginLayoutParams) stampContainer.getLayoutParams();
		// Sitting beside the text, the stamp needs its own width plus its left margin.
		int stampWidth = stampContainer.getMeasuredWidth() + layoutParams.leftMargin;
		int stampHeight = stampContainer.getMeasuredHeight();
		// Example: a 180 px last line, a 60 px stamp and a 4 px margin give 244.
		int lastLineWithStampWidth = (int) (lastLineWidth + stampWidth);

		//Last line is aligned to the right edge
		if (messageText.getLayout().getLineLeft(lastLineIndex) > 0
				&& messageText.getLayout().getLineRight(lastLineIndex) == getMeasuredWidth())
			lastLineWithStampWidth = getMeasuredWidth() + stampWidth;

		//Set dimensions
		if (lastLineWithStampWidth > suggestedWidth)
		{
			//Extend a new line
			setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + stampHeight);
		}
		else if (lastLineWithStampWidth > getMeasuredWidth())
		{
			//Extend current line with some space
			setMeasuredDimension(lastLineWithStampWidth, getMeasuredHeight() + spacing);
		}
	}
}
