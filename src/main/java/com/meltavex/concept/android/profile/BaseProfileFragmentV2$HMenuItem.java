/*
 * One entry of the horizontal profile menu. It inflates profile_menu_item once and keeps the icon,
 * title, badge bubble and selection marker views taken from it. An item can be linked to a partner
 * with setPartner. After that, its setters also apply each icon, title, listener, badge, marker,
 * layout params or background change to the partner, so two copies of the menu look and act alike.
 * The constructor binds the views before it applies any setter, because the setters write to those
 * views.
 */
package com.meltavex.concept.android.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.meltavex.concept.android.R;

public class BaseProfileFragmentV2$HMenuItem {
        protected boolean selected;
        protected int titleRes;
        private BaseProfileFragmentV2 fragment;
        protected int iconRes;
        protected View.OnClickListener clickListener;
        private TextView titleView;
        private LayoutInflater inflater;
        /**
         * The mirror target: when it is non-null, each setter repeats its change on this item's
         * fields and views. Linking is one-way, because the partner's own setters never write back
         * to this item.
         */
        private BaseProfileFragmentV2$HMenuItem partnerItem;
        private ViewGroup container;
        private ImageView markerView;
        private TextView badgeView;
        private ImageView iconView;

        /**
         * Calls getView first so that iconView, titleView and markerView are bound before the
         * setters use them. The partner is still null here, so nothing is mirrored during
         * construction.
         */
        public BaseProfileFragmentV2$HMenuItem(BaseProfileFragmentV2 fragment, LayoutInflater layoutInflater,
                                      int iconRes, int titleRes, View.OnClickListener clickListener, boolean selected) {
            inflater = layoutInflater;
            getView();
            this.setIconRes(iconRes);
            this.setTitleRes(titleRes);
            this.setClickListener(clickListener);
            this.setMarkerVisible(selected);
        }

        private void setIconRes(int iconRes)
        {
            int icon = this.iconRes = iconRes;
            this.iconView.setImageResource(icon);
            if (this.partnerItem != null)
            {
                this.partnerItem.iconRes = icon;
                this.partnerItem.iconView.setImageResource(icon);
            }
        }

        private void setClickListener(View.OnClickListener onClickListener)
        {
            this.clickListener = onClickListener;
            this.container.setOnClickListener(this.clickListener);
            if (this.partnerItem != null)
            {
                this.partnerItem.clickListener = this.clickListener;
                this.partnerItem.container.setOnClickListener(this.clickListener);
            }
        }

        private void setBadge(boolean blv, int value)
        {
            if (blv)
            {
                this.badgeView.setVisibility(View.VISIBLE);
                this.badgeView.setText(String.valueOf(value));
                if (this.partnerItem != null)
                {
                    this.partnerItem.badgeView.setVisibility(View.VISIBLE);
                    this.partnerItem.badgeView.setText(String.valueOf(value));
                }
            }
            else
            {
                // INVISIBLE rather than GONE, so hiding the badge keeps its space and the rest of
                // the item does not shift.
                int visible = View.INVISIBLE;
                this.badgeView.setVisibility(visible);
                if (this.partnerItem != null)
                    this.partnerItem.badgeView.setVisibility(visible);
            }
        }

        private void setTitleRes(int titleRes)
        {
            int text = this.titleRes = titleRes;
            this.titleView.setText(text);
            if (this.partnerItem != null)
            {
                this.partnerItem.titleRes = text;
                this.partnerItem.titleView.setText(text);
            }
        }

        private void setMarkerVisible(boolean visible)
        {
            this.selected = visible;
            // 0 is View.VISIBLE and 8 is View.GONE, so an unselected marker takes no space, unlike
            // the badge, which keeps its space.
            this.markerView.setVisibility(visible ? 0 : 8);
            if(this.partnerItem != null)
            {
                this.partnerItem.selected = visible;
                this.partnerItem.markerView.setVisibility(visible ? 0 : 8);
            }

        }

        public final ViewGroup getView()
        {
            // Inflates lazily and only on the first call. Later calls return the same container,
            // so the child view fields stay bound to it. The view is inflated with no parent, so
            // the caller must add it to a layout.
            if(this.container == null)
            {
                this.container = (ViewGroup) this.inflater.inflate(R.layout.profile_menu_item, null);
                this.iconView = (ImageView) this.container.findViewById(R.id.menuicon);
                this.titleView = (TextView) this.container.findViewById(R.id.menutext);
                this.badgeView = (TextView) this.container.findViewById(R.id.bubble);
                this.markerView = (ImageView) this.container.findViewById(R.id.divider);
            }

            return this.container;
        }

        /**
         * The same params object goes to this container and to the partner's, and requestLayout
         * makes the new size take effect on both.
         */
        public final void setLayoutParams2(LinearLayout.LayoutParams params)
        {
            this.container.setLayoutParams(params);
            this.container.requestLayout();
            if(this.partnerItem != null)
            {
                this.partnerItem.getView().setLayoutParams(params);
                this.partnerItem.getView().requestLayout();
            }

        }

        public final void setPartner(BaseProfileFragmentV2$HMenuItem partner)
        {
            this.partnerItem = partner;
        }

        /**
         * Unlike setMarkerVisible, this only swaps the container background between the pressed
         * drawable and transparent. It leaves the selected field and the marker untouched.
         */
        public final void setSelected(boolean isSelected)
        {
            int background;
            if(isSelected)
            {
                background = R.drawable.vc_0_0_1_profile_h_menu_press;
            }
            else
            {
                background = R.drawable.transparent;
            }

            this.container.setBackgroundResource(background);
            if(this.partnerItem != null)
            {
                this.partnerItem.container.setBackgroundResource(background);
            }

        }
    }
