/*
 * Builds a scrollable menu with one row per ActionItem, in a vertical or horizontal layout chosen
 * at construction. addItem inflates a row, attaches an ItemClickListener carrying the row's index
 * and item id, and appends the row. On show, the overridden computePosition measures the menu,
 * places it beside the anchor, caps the scroller height when the menu would run off-screen, and
 * points an arrow at the anchor's centre.
 */
package com.game.mrr.gui_helpers.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.fishing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Попап меню состоит из повторяющихся видов
 * ListScroll
 * |
 * V
 * -------
 * -------
 * ------
 */
public class PopupMenu extends BasePopup {

    /**
     * Стиль анимации по умолчанию
     */
    public static final int ANIMATION = 1;

    /**
     * Положение элемента по центру
     */
    public static final int CENTER = 0;

    /**
     * Вертикально
     */
    public static final int VERTICAL = 1;
    /**
     * Горизонтально
     */
    public static final int HORIZONTAL = 0;

    /**
     * Kept in add order, so a row's position equals its index here and getItem(position) returns
     * that row's item.
     */
    private List<ActionItem> items = new ArrayList<ActionItem>();
    private boolean compact = false;
    private int anchorSlot=CENTER;
    private ViewGroup tracksContainer;
    private ImageView arrowDownView;
    private ImageView arrowUpView;
    private ViewGroup scrollerView;
    private int animationStyle;
    /**
     * Advances together with nextPosition in addItem; itemCount is the insert index into
     * tracksContainer, and nextPosition is the index given to the click listener.
     */
    private int itemCount;
    private int nextPosition;
    /*
     * Выставляется при закрытии меню по клику на айтем
     */
    boolean dismissPending;
    /**
     * Произвольные данные, передаваемые слушателю при клике
     */
    Object tag;
    /**
     * Package-private so ItemClickListener can call it directly; when it is null, a click only
     * closes the menu.
     */
    OnItemClickListener listener;
    private int orientation;

    public PopupMenu(Context context, int orientation) {
        super(context);
        this.orientation = orientation;
        // The base constructor already called createView while orientation still held 0, which is
        // HORIZONTAL. This call rebuilds the view and the tracks, arrow and scroller fields for
        // the requested orientation.
        contentView = createView(this.context, inflater);
        animationStyle = ANIMATION;
        nextPosition = 0;
    }

    public PopupMenu(Context context) {
        this(context, VERTICAL);
    }

    public ActionItem getItem(int index) {
        return items.get(index);
    }

    @Override
    @SuppressLint("InflateParams")
    protected View createView(Context context, LayoutInflater inflater) {
        View view;

        if (orientation == HORIZONTAL) {
            view = inflater.inflate(R.layout.popup_horizontal, null);
        } else {
            view = inflater.inflate(R.layout.popup_vertical, null);
        }

        tracksContainer = (ViewGroup) view.findViewById(R.id.tracks);
        arrowDownView = (ImageView) view.findViewById(R.id.arrow_down);
        arrowUpView = (ImageView) view.findViewById(R.id.arrow_up);

        scrollerView = (ViewGroup) view.findViewById(R.id.scroller);

        return view;

    }

    @Override
    protected void bindView(View view, LayoutInflater inflater) {

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Добавляем айтем в меню
     */
    @SuppressLint("InflateParams")
    public void addItem(ActionItem action) {

        items.add(action);

        final String title = action.getTitle();
        final Drawable icon = action.getIcon();
        View container;

        // Horizontal menus use the horizontal row layout unless compact is set; every other case
        // uses the vertical one.
        if (orientation == HORIZONTAL && !compact) {
            container = inflater.inflate(R.layout.action_item_horizontal, null);
        } else {
            container = inflater.inflate(R.layout.action_item_vertical, null);
        }

        ImageView img = (ImageView) container.findViewById(R.id.iv_icon);
        TextView text = (TextView) container.findViewById(R.id.tv_title);

        // A missing icon or title hides its view, so a row with text only or an icon only leaves
        // no space for the other.
        if (icon != null) {
            img.setImageDrawable(icon);
        } else {
            img.setVisibility(View.GONE);
        }

        if (title != null) {
            text.setText(title);
        } else {
            text.setVisibility(View.GONE);
        }

        container.setOnClickListener(new ItemClickListener(this, nextPosition, action.getId()));
        container.setFocusable(true);
        container.setClickable(true);

        tracksContainer.addView(container, itemCount);

        tracksContainer.requestLayout();
        scrollerView.requestLayout();

        nextPosition++;
        itemCount++;

    }

    @Override
    protected Point computePosition(Rect itemRect, final View contentView) {

        int x, y;

        // Cleared at the start of each positioning pass, so a flag left by an item click that
        // closed the previous showing does not carry over.
        dismissPending = false;

        contentView.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT));

        // Unlike the base class, this method measures the view here, before its size is read.
        contentView.measure(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        final int height = contentView.getMeasuredHeight();


        int width = contentView.getMeasuredWidth();

        if (width == 0) {
            width = contentView.getMeasuredWidth();
        }

        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        final int screenWidth = metrics.widthPixels;
        final int screenHeight = metrics.heightPixels;

        int xPos;

        // xPos is the anchor's centre measured from the popup's left edge and is used for the
        // arrow. For a 1080 screen, an anchor at left 900 with width 100, and a menu 300 wide: 900
        // + 300 > 1080, so x = 900 - 200 = 700 and xPos = 950 - 700 = 250.
        if (itemRect.left + width > screenWidth) {
            x = itemRect.left - (width - itemRect.width());
            // x не может быть меньше 0
            x = (x < 0) ? 0 : x;
            xPos = itemRect.centerX() - x;
        } else if (itemRect.width() > width) {
            x = itemRect.centerX() - width / 2;
            xPos = itemRect.centerX() - x;
        } else {
            x = itemRect.left;
            xPos = itemRect.centerX() - x;
        }

        final boolean onTop = (itemRect.top > screenHeight - itemRect.bottom);

        if (onTop) {

            if (height > itemRect.top) {
                // The scroller is shrunk to the space above minus the anchor's height, so the list
                // scrolls instead of running off the top.
                scrollerView.getLayoutParams().height = itemRect.top - itemRect.height();
                y = 15;
            } else {
                y = itemRect.top - height;
            }

        } else {

            y = itemRect.bottom;

            // Below the anchor, a menu taller than the remaining screen has its scroller cut to
            // that remaining height.
            if (height > screenHeight - itemRect.bottom) {
                scrollerView.getLayoutParams().height = screenHeight - itemRect.bottom;
            }

        }

        /*
         * Обновляем позицию стрелочки
         */
        // Shows one arrow and hides the other.
        updateArrows(onTop ? R.id.arrow_down : R.id.arrow_up, xPos);

        /*
         * Обновляем анимацию поп апа
         */
        setArrowAnimation(screenWidth, itemRect.centerX(), onTop);

        return new Point(x, y);

    }

    /*
     * Выбор анимации появления попапа
     */
    private void setArrowAnimation(int screenWidth, int requestedX, boolean onTop) {

        final int arrowWidth = arrowUpView.getMeasuredWidth();

        int arrowPos = requestedX - arrowWidth / 2;

        switch (animationStyle) {

            case ANIMATION:

                // Only the ANIMATION style is handled; the animation is chosen by whether the menu
                // opens above or below the anchor.
                popupWindow.setAnimationStyle((onTop) ? R.style.PopUpMenuLeft : R.style.PopDownMenuLeft);

                break;

        }

    }

    @Override
    public void dismiss() {
        // The base dismiss runs first, then the tag is cleared so it does not reach a later show.
        super.dismiss();
        tag=null;
    }

    private void updateArrows(int arrowId, int requestedX) {

        int arrowPos;

        // An arrow_down id shows the down arrow, used when the menu sits above the anchor; any
        // other id shows the up arrow.
        final View showArrow = (arrowId == R.id.arrow_up) ? arrowUpView : arrowDownView;
        final View hideArrow = (arrowId == R.id.arrow_up) ? arrowDownView : arrowUpView;

        final int arrowWidth = arrowUpView.getMeasuredWidth();

        showArrow.setVisibility(View.VISIBLE);

        final ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow.getLayoutParams();

        // Centres the arrow on the anchor; the width comes from the up arrow for both. With xPos
        // 250 and a 40 px arrow, the left margin becomes 230.
        arrowPos = requestedX - arrowWidth / 2;

        param.leftMargin = arrowPos;

        hideArrow.setVisibility(View.INVISIBLE);

    }

    /**
     * Sets the tag before showing, so item clicks pass it to the listener until dismiss. A menu
     * still showing is closed first, so closing it does not clear the new tag.
     */
    public void showWithTag(View anchor,Object tag){
        dismiss();
        this.tag=tag;
        showOnView(anchor);
    }

    /**
     * Слушатель для событий при клике на строку
     */
    public interface OnItemClickListener {
        public void onItemClick(PopupMenu source, int pos, int actionId, Object tag);
    }

}
