package fi.beltavio.invoice2pdf;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

//Adds the fields of a new item to the form
public final class VatInvoiceAddItemListener implements View.OnClickListener {

    public final invoiceVAT activity;

    @Override
    public final void onClick(final View view) {
        //Find the layout that holds the item fields
        final RelativeLayout tempLayout = activity.findViewById(R.id.rlayoutvat);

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
        tempEditText2.setHint(R.string.Quantity);
        tempEditText2.setInputType(InputType.TYPE_CLASS_NUMBER);

        //Create instances of EditText to add dynamically
        final EditText tempEditText3 = new EditText(activity);

        //Configure some settings for the EditText fields
        tempEditText3.setId(activity.itemCount * 10 + 3);
        tempEditText3.setHint(R.string.Price);
        tempEditText3.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        //Create instances of EditText to add dynamically
        final EditText tempEditText4 = new EditText(activity);

        //Configure some settings for the EditText fields
        tempEditText4.setId(activity.itemCount * 10 + 4);
        //Show the added VAT type/location
        tempEditText4.setHint(activity.vatType + " " + activity.getResources().getString(R.string.VATPercent));
        tempEditText4.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        //Add the VAT type/location before the question
        final CheckBox tempCheckBox = new CheckBox(activity);
        tempCheckBox.setId(activity.itemCount * 10 + 5);
        tempCheckBox.setText(activity.vatType + " "
                + activity.getResources().getString(R.string.VAT_included_in_price));

        //Create new Layout parameters and add 35 pixels margin to the first added item
        final RelativeLayout.LayoutParams firstItem = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Starts below the last item's check box; a stale id would stack new items on top of older
        // ones.
        firstItem.addRule(RelativeLayout.BELOW, activity.firstVatCheckId);
        firstItem.topMargin = 35;

        //Add the EditText field underneath the previous item
        tempLayout.addView(tempEditText1, firstItem);

        //Create new Layout parameters for the quantity field
        final RelativeLayout.LayoutParams otherItems = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Each field is placed below the id given to the field before it, so the fields are added
        // in order 1 to 5.
        otherItems.addRule(RelativeLayout.BELOW, activity.itemCount * 10 + 1);

        //Add the EditText field underneath the previous EditText field
        tempLayout.addView(tempEditText2, otherItems);

        //Create new Layout parameters for the price field
        final RelativeLayout.LayoutParams secondItem = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        secondItem.addRule(RelativeLayout.BELOW, activity.itemCount * 10 + 2);

        //Add the EditText field underneath the quantity field
        tempLayout.addView(tempEditText3, secondItem);

        //Create new Layout parameters for the VAT percent field
        final RelativeLayout.LayoutParams thirdItem = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        thirdItem.addRule(RelativeLayout.BELOW, activity.itemCount * 10 + 3);

        //Add the EditText field underneath the price field
        tempLayout.addView(tempEditText4, thirdItem);

        //Create new Layout parameters for the CheckBox
        final RelativeLayout.LayoutParams fourthItem = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        fourthItem.addRule(RelativeLayout.BELOW, activity.itemCount * 10 + 4);

        //Add the CheckBox underneath the VAT percent field
        tempLayout.addView(tempCheckBox, fourthItem);

        //Move the Button below the new CheckBox
        final Button tempButton = activity.findViewById(R.id.buttonAddItem);
        final RelativeLayout.LayoutParams fifthItem = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Moves the existing button below the new check box so it stays at the bottom.
        fifthItem.addRule(RelativeLayout.BELOW, activity.itemCount * 10 + 5);
        tempButton.setLayoutParams(fifthItem);

        // Later items are laid out below this check box, so it must be updated before the count
        // grows.
        activity.firstVatCheckId = activity.itemCount * 10 + 5;

        //Increase the item count
        ++activity.itemCount;
    }

    public VatInvoiceAddItemListener(final invoiceVAT activity) {
        this.activity = activity;
    }
}
