/*
 * Side navigation drawer built from a layout: a header name, a low-balance switch, a log-out
 * button and card rows added at run time. Every clickable row passes its view id to the
 * MenuItemClickListener. All rows share one ClickThrottle, so a tap on any row blocks taps on the
 * others for 500 ms. The listener must be set before any tap or switch change, since both call it
 * directly.
 */
package au.com.belvivex.revelation.opalview.widget;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import au.com.belvivex.revelation.opalview.R;
import au.com.belvivex.revelation.opalview.model.OpalCard;

public class SideNavigationMenu extends LinearLayout {
    private final ClickThrottle clickThrottle;
    private final TextView headerName;
    private final Switch lowBalanceSwitch;
    MenuItemClickListener menuItemClickListener;
    private final LinearLayout actionList;
    private final LinearLayout cardList;
    private final Context context;

    public SideNavigationMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With this as root, the layout is attached here and this is returned, so v is the menu
        // itself.
        View v = LayoutInflater.from(context).
                inflate(R.layout.side_navigation_menu, this);
        this.context = context;
        this.clickThrottle = new ClickThrottle();

        actionList = (LinearLayout) v.findViewById(R.id.nav_action_list);
        cardList = (LinearLayout) v.findViewById(R.id.nav_card_list);
        headerName = (TextView) v.findViewById(R.id.nav_header_name);
        lowBalanceSwitch = (Switch) v.findViewById(R.id.low_balance);
        lowBalanceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                menuItemClickListener.onLowBalanceChanged(isChecked);
            }
        });

        setupMenuButtonListener(v);

    }

    @NonNull
    private View.OnClickListener createMenuClickListener() {
        // The id passed on is that of the clicked view: either the log-out button's id or the id
        // given to addCard.
        return new ThrottledClickListener(clickThrottle) {
            @Override
            public void onThrottledClick(View view) {
                menuItemClickListener.onMenuItemClick(view.getId());
            }
        };
    }

    private void setAsAButton(View button) {
        button.setClickable(true);
        button.setOnClickListener(createMenuClickListener());
    }

    private void setAsMenuButton(View button) {
        setAsAButton(button);
    }

    private void setupMenuButtonListener(View v) {
        setAsMenuButton(v.findViewById(R.id.btn_log_out));
    }

    public void clearCards() {
        cardList.removeAllViews();
    }

    public void addCard(OpalCard card, @IdRes int id) {
        View itemLayout = LayoutInflater.from(context).inflate(R.layout.card_item_template, null);
        TextView line1View = (TextView) itemLayout.findViewById(R.id.line1);
        TextView line2View = (TextView) itemLayout.findViewById(R.id.line2);
        // This id is what onMenuItemClick reports and what setSelectedMenuItem looks up.
        itemLayout.setId(id);
        line1View.setText(card.getDisplayName());
        line2View.setText(card.getStatusText());
        setAsMenuButton(itemLayout);
        // Inactive cards stay visible but disabled, so taps on them do not reach the click
        // listener.
        itemLayout.setEnabled(card.isActive());
        cardList.addView(itemLayout);

    }

    public void setHeader(String displayName, boolean lowBalanceCheck) {
        headerName.setText(displayName);
        // Changing the checked state here also fires onLowBalanceChanged, just as a user toggle
        // does.
        lowBalanceSwitch.setChecked(lowBalanceCheck);
    }

    public void setOnMenuItemClickListener(MenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setSelectedMenuItem(@IdRes int selectedCard) {
        // Searches only the card rows, so the id must come from addCard. The row is disabled, so
        // tapping the current card again does nothing.
        View item = cardList.findViewById(selectedCard);
        item.setEnabled(false);
        item.setBackgroundColor(getResources().getColor(R.color.lightPrimary));
    }
}
