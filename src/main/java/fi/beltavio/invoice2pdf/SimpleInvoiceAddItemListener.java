package fi.beltavio.invoice2pdf;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * Adds a description and a price field for a new item below the last one, then moves the add
 * button under them.
 */
public final class SimpleInvoiceAddItemListener implements View.OnClickListener {

    public final invoiceSIMPLE activity;

    @Override
    public final void onClick(final View view) {
        //Find the layout that holds the item fields
        final RelativeLayout tempLayout = activity.findViewById(R.id.rlayoutSIMPLE);

        //Create instances of EditText to add dynamically
        final EditText tempEditText1 = new EditText(activity);

        //Configure some settings for the EditText fields
        tempEditText1.setId(activity.itemCount * 10 + 1);
        tempEditText1.setHint(R.string.ProductDescription);
        tempEditText1.setInputType(InputType.TYPE_CLASS_TEXT);

        //Create instances of EditText to add dynamically
        final EditText tempEditText2 = new EditText(activity);

        //Configure some settings for the EditText fields
        tempEditText2.setId(activity.itemCount * 10 + 2);
        tempEditText2.setHint(R.string.Price);
        tempEditText2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        //Create new Layout parameters and add 35 pixels margin to the first added item
        final RelativeLayout.LayoutParams firstItem = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Starts below the last item's price field; a stale id would stack new items on top of
        // older ones.
        firstItem.addRule(RelativeLayout.BELOW, activity.priceFieldId);
        firstItem.topMargin = 35;

        //Add the EditText field underneath the previous item
        tempLayout.addView(tempEditText1, firstItem);

        //Create new Layout parameters for the price field
        final RelativeLayout.LayoutParams otherItems = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Refers to the id just given to the description field, so that field must be added first;
        // for itemCount 3 this is 31.
        otherItems.addRule(RelativeLayout.BELOW, activity.itemCount * 10 + 1);

        //Add the EditText field underneath the previous EditText field
        tempLayout.addView(tempEditText2, otherItems);

        //Move the Button below the new field
        final Button tempButton = activity.findViewById(R.id.SIMPLEbuttonAddItem);
        final RelativeLayout.LayoutParams thirdItem = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Moves the existing button below the new price field so it stays at the bottom.
        thirdItem.addRule(RelativeLayout.BELOW, activity.itemCount * 10 + 2);
        tempButton.setLayoutParams(thirdItem);

        // Later items are laid out below this price field, so it must be updated before the count
        // grows.
        activity.priceFieldId = activity.itemCount * 10 + 2;

        //Increase the item count
        ++activity.itemCount;
    }

    public SimpleInvoiceAddItemListener(final invoiceSIMPLE activity) {
        this.activity = activity;
    }
}
