/*
 * Builds the chat input panel's paged grid of action buttons. setup finds the pager and dot row in
 * the given view and creates action items wired to the fragment's input listeners. It picks which
 * items show for the conversation kind, splits them into pages of six and gives each page a
 * GridView backed by ChatInputAdapter. The grids go to a ChatPublisherAdapter on the pager, and
 * one dot per page is drawn and moved with the selected page. setup must run before
 * selectIndicator, which uses the dot layout that setup looks up.
 */
package com.meltavex.concept.android.chat.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatContentFragment$InputEvent;
import com.meltavex.concept.android.chat.ChatInputAdapter;
import com.meltavex.concept.android.chat.ChatInputAdapter$ChatInputItem;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.RoomType;
import com.meltavex.concept.android.utils.Variables;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.meltavex.concept.android.R;

public class ChatPublisherComponent {
    /**
     * Action items in display order; setup clears and refills it.
     */
    private ArrayList items;
    /**
     * One list of exactly six items per pager page, built from items.
     */
    private List pages;
    private Context context;
    private ViewPager pager;
    private LinearLayout indicatorLayout;
    /**
     * Supplies the click listeners for the action items; final, so every call to setup wires items
     * to the same fragment.
     */
    private final ChatContentFragment$InputEvent inputListener;


    /**
     * The labels are read once, when the class loads, from the application's resources, so the
     * application object must exist by then. Each label goes with the item whose constructor call
     * uses it, not with the field name.
     */
    static private String labelPhoto = RenrenApplication.getApplication().getString(R.string.ChatContentFragment_publisher_emotion_item);
    static private String labelCamera = RenrenApplication.getApplication().getString(R.string.ChatContentFragment_publisher_pic_item);
    static private String labelLocation = RenrenApplication.getApplication().getString(R.string.ChatContentFragment_publisher_camera_item);
    static private String labelContact = RenrenApplication.getApplication().getString(R.string.ChatContentFragment_publisher_secretpic_item);
    static private String labelFile = RenrenApplication.getApplication().getString(R.string.ChatContentFragment_publisher_lbsgroup_album_item);
    static private String labelFavorite = RenrenApplication.getApplication().getString(R.string.ChatContentFragment_publisher_lbsgroup_activity_item);
    static private String labelShare = RenrenApplication.getApplication().getString(R.string.ChatContentFragment_publisher_poi_item);
    static private String labelVoice = RenrenApplication.getApplication().getString(R.string.ChatContentFragment_publisher_businesscard_item);
    static private String labelRedPacket = RenrenApplication.getApplication().getString(R.string.ChatContentFragment_publisher_groupfeed_item);

    /**
     * Only stores the context and listener; the pager and dot layout are looked up later in setup.
     */
    public ChatPublisherComponent(Context context,  ChatContentFragment$InputEvent inputListener) {
        items = new ArrayList();
        pages = new ArrayList();
        this.context = context;
        this.inputListener = inputListener;
    }

    /**
     * Splits items into pages of six, builds one grid per page and installs them on the pager. It
     * reads pager and indicatorLayout, so setup must have set them before this runs.
     */
    private void buildPages() {
        ArrayList list = new ArrayList();
        Iterator iterator = items.iterator();
        do {
            if (!iterator.hasNext())
                break;
            ChatInputAdapter$ChatInputItem item = (ChatInputAdapter$ChatInputItem) iterator
                    .next();
            // A page is flushed only when a seventh item arrives, so the last page, full or not,
            // is still in list after the loop. With 8 items, six are flushed when item 7 arrives
            // and list then holds 2.
            if (list.size() == 6) {
                // A copy is stored because list is cleared and reused for the next page.
                pages.add(new ArrayList(list));
                list.clear();
            }
            list.add(item);
        } while (true);
        // The last page is padded with empty items up to six, so 8 items give a second page of 2
        // real and 4 empty cells, and every grid has the same number of cells.
        if (!list.isEmpty()) {
            int itemCount = list.size();
            for (int k = 0; k < 6 - itemCount; k++)
                list.add(new ChatInputAdapter$ChatInputItem());

            pages.add(list);
        }
        android.view.LayoutInflater layoutinflater = (LayoutInflater) RenrenApplication
                .getApplication().getSystemService("layout_inflater");
        List gridViews = new ArrayList();
        Iterator pageIterator = pages.iterator();
        do {
            if (!pageIterator.hasNext())
                break;
            List sub_pages = (List) pageIterator.next();
            // Inflated without a parent. Only the GridView is kept, so ChatPublisherAdapter
            // detaches it from this root before adding it to the pager.
            View pageRoot = layoutinflater.inflate(R.layout.chat_publisher_item_viewpager, null);
            GridView gridview = (GridView) pageRoot
                    .findViewById(R.id.chat_publisher_item_gridview);
            gridview.setAdapter(new ChatInputAdapter(sub_pages));
            // Returning true for ACTION_MOVE consumes moves before the grid handles them, so the
            // grid does not scroll its cells. Down and up still reach it, so item taps keep
            // working.
            gridview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionevent) {
                    return MotionEvent.ACTION_MOVE == motionevent.getAction();
                }
            });
            gridViews.add(gridview);
        } while (true);
        // Old page views are removed before the new adapter replaces the old one.
        pager.removeAllViews();
        com.meltavex.concept.android.chat.utils.ChatPublisherAdapter adapter = new com.meltavex.concept.android.chat.utils.ChatPublisherAdapter(
                gridViews);
        pager.setAdapter(adapter);
        addIndicators(indicatorLayout, adapter.getCount());
        // setOnPageChangeListener replaces any earlier listener, so a single listener keeps the
        // dots in step with the page.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float f, int j) {
            }

            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }

        });
    }

    /**
     * Rebuilds one dot per page and highlights the first. With 0 or 1 page, any old dots are
     * removed.
     */
    private void addIndicators(LinearLayout layout, int pageCount) {
        if (pageCount == 0 || pageCount == 1)
            layout.removeAllViews();
        if (pageCount != 0 && pageCount != 1) {
            if (layout.getChildCount() != 0)
                layout.removeAllViews();
            for (int j = 0; j < pageCount; j++) {
                ImageView imageview = new ImageView(context);
                imageview.setImageResource(R.drawable.v_5_7_emotion_point);
                android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The right margin of 8 is scaled by Variables.density, so at density 2 it is 16
                // pixels.
                layoutparams.rightMargin = (int) (8F * Variables.density);
                imageview.setLayoutParams(layoutparams);
                layout.addView(imageview);
            }

            ((ImageView) layout.getChildAt(0))
                    .setImageResource(R.drawable.v_5_7_emotion_point_black);
            // The field, not the layout argument, is made visible; callers pass that same field.
            // With 0 or 1 page the visibility is left as it was.
            indicatorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets every dot to the plain image, then darkens the one at pageIndex. getChildAt returns
     * null for an index with no dot, as when 0 or 1 page leaves no dots, so all dots then stay
     * plain.
     */
    public final void selectIndicator(int pageIndex) {
        for (int j = 0; j < indicatorLayout.getChildCount(); j++)
            ((ImageView) indicatorLayout.getChildAt(j))
                    .setImageResource(R.drawable.v_5_7_emotion_point);

        ImageView imageview = (ImageView) indicatorLayout.getChildAt(pageIndex);
        if (imageview != null)
            imageview.setImageResource(R.drawable.v_5_7_emotion_point_black);
    }

    public final void setup(View view, MessageSource from, RoomType roomType) {
        // Clearing both lists first makes a repeated call rebuild the panel rather than append to
        // it.
        items.clear();
        pages.clear();
        // The pager and dot layout are stored in fields, which selectIndicator uses later.
        pager = (ViewPager) view.findViewById(R.id.chat_publisher_viewpagger);
        indicatorLayout = (LinearLayout) view
                .findViewById(R.id.chat_publisher_switch_point_layout);

        // Each item pairs a drawable, a label and one listener from the input event; its button is
        // defined by these arguments, not by the variable name.
        ChatInputAdapter$ChatInputItem photoItem = new ChatInputAdapter$ChatInputItem(
                R.drawable.minipublisher_btn_menu_emotion,
                labelPhoto, inputListener.emojiToggleListener);

        ChatInputAdapter$ChatInputItem cameraItem = new ChatInputAdapter$ChatInputItem(
                R.drawable.minipublisher_btn_menu_photo,
                labelCamera, inputListener.cameraListener);

        ChatInputAdapter$ChatInputItem locationItem = new ChatInputAdapter$ChatInputItem(
                R.drawable.minipublisher_btn_menu_camera,
                labelLocation, inputListener.photoListener);

        ChatInputAdapter$ChatInputItem contactItem = new ChatInputAdapter$ChatInputItem(
                R.drawable.minipublisher_btn_menu_secretphoto,
                labelContact, inputListener.videoListener);

        ChatInputAdapter$ChatInputItem voiceItem = new ChatInputAdapter$ChatInputItem(
                R.drawable.minipublisher_btn_menu_mingpian,
                labelVoice, inputListener.friendsListener);

        ChatInputAdapter$ChatInputItem shareItem = new ChatInputAdapter$ChatInputItem(
                R.drawable.minipublisher_btn_menu_weizhi,
                labelShare, inputListener.poiListener);

        ChatInputAdapter$ChatInputItem favoriteItem = new ChatInputAdapter$ChatInputItem(
                R.drawable.minipublisher_btn_menu_groupactivity,
                labelFavorite, inputListener.groupActivitiesListener);

        new ChatInputAdapter$ChatInputItem(
                R.drawable.minipublisher_btn_menu_groupalbum,
                labelFile, inputListener.groupAlbumListener);

        ChatInputAdapter$ChatInputItem redPacketItem = new ChatInputAdapter$ChatInputItem(
                R.drawable.minipublisher_btn_menu_groupfeed,
                labelRedPacket, inputListener.publishListener);

        new ChatInputAdapter$ChatInputItem();

        // Five items are always added, in this order. One-to-one chats add contactItem, and
        // fresher groups add redPacketItem then favoriteItem, so there are 5, 6 or 7 items.
        items.add(photoItem);
        items.add(cameraItem);
        items.add(locationItem);
        items.add(shareItem);
        items.add(voiceItem);

        // MessageSource.SINGLE and MessageSource.GROUP are tested separately, so these two extra
        // groups of items never both apply to one call.
        if (from == MessageSource.SINGLE) {
            items.add(contactItem);
        }
        if (from == MessageSource.GROUP && roomType == RoomType.FRESH_MAN_GROUP) {
            items.add(redPacketItem);
            items.add(favoriteItem);
        }

        // The split below matches buildPages. Five items give one page padded with one empty cell,
        // six give one full page, and seven give a full page plus a page of one item and five
        // empty cells.
        ArrayList list = new ArrayList();
        {
            Iterator iterator = items.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                ChatInputAdapter$ChatInputItem item = (ChatInputAdapter$ChatInputItem) iterator
                        .next();
                // On the seventh item the first six are copied out as a page, and list restarts
                // with that item.
                if (list.size() == 6) {
                    pages.add(new ArrayList(list));
                    list.clear();
                }
                list.add(item);
            } while (true);
            if (!list.isEmpty()) {
                int itemCount = list.size();
                for (int k = 0; k < 6 - itemCount; k++)
                    list.add(new ChatInputAdapter$ChatInputItem());

                pages.add(list);
            }
            android.view.LayoutInflater layoutinflater = (LayoutInflater) RenrenApplication
                    .getApplication().getSystemService("layout_inflater");
            List gridViews = new ArrayList();
            Iterator pageIterator = pages.iterator();
            do {
                if (!pageIterator.hasNext())
                    break;
                List sub_pages = (List) pageIterator.next();
                // Each page gets its own inflated layout, so no GridView is shared between pages.
                View pageRoot = layoutinflater.inflate(R.layout.chat_publisher_item_viewpager, null);
                GridView gridview = (GridView) pageRoot
                        .findViewById(R.id.chat_publisher_item_gridview);
                // ChatInputAdapter gets exactly six items, real or empty, for each grid.
                gridview.setAdapter(new ChatInputAdapter(sub_pages));
                gridview.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionevent) {
                        return MotionEvent.ACTION_MOVE == motionevent.getAction();
                    }
                });
                gridViews.add(gridview);
            } while (true);
            // Removing the old children before setAdapter keeps grids from an earlier setup out of
            // the rebuilt pager.
            pager.removeAllViews();
            com.meltavex.concept.android.chat.utils.ChatPublisherAdapter adapter = new com.meltavex.concept.android.chat.utils.ChatPublisherAdapter(
                    gridViews);
            pager.setAdapter(adapter);
            // With one page, addIndicators removes any old dots and adds none; with two pages, it
            // draws two dots with the first darkened.
            addIndicators(indicatorLayout, adapter.getCount());
            // Moving the page darkens its dot through selectIndicator.
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float f, int j) {
                }

                @Override
                public void onPageSelected(int position) {
                    selectIndicator(position);
                }

            });
            return;
        }
    }
}
