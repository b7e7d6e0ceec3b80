/*
 * Tracks a purchase quantity between 1 and maxCount for a dialog and keeps a count label and a
 * total-price button in step with it. Increment and decrement update both texts and show or hide
 * the plus and minus buttons at the limits. All four widgets must be set through the setters
 * before either method is called.
 */
package net.pelmetra.captainnathan.ui.elements;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class PurchaseDialogUpdater {

    private Label label;
    private ImageTextButton purchaseButton;
    private Button plusButton;
    private Button minusButton;
    private int price;
    /**
     * Starts at 1; nothing here sets the widgets' initial texts or visibility.
     */
    private int count = 1;
    private int maxCount;

    public PurchaseDialogUpdater(int price, int maxCount) {
        this.price = price;
        this.maxCount = maxCount;
    }

    public void increment() {
        if (count < maxCount) {
            count++;
            updateUI();
            
            minusButton.setVisible(true);
            
            // Reaching the maximum hides plus, so the visible buttons match the bounds checked
            // above.
            if (count == maxCount) {
                plusButton.setVisible(false);
            }
        }
    }

    public void decrement() {
        if (count > 1) {
            count--;
            updateUI();
            
            plusButton.setVisible(true);
            
            if (count == 1) {
                minusButton.setVisible(false);
            }
        }
    }

    public int getCount() {
        return count;
    }

    private void updateUI() {
        label.setText(Integer.toString(count));
        // Shows the total price; e.g. price 50 with count 3 reads 150.
        purchaseButton.setText(Integer.toString(count * price));
    }

    public void setLabel(Label label) {
        this.label = label;
    }

    public void setPurchaseButton(ImageTextButton purchaseButton) {
        this.purchaseButton = purchaseButton;
    }

    public void setPlusButton(Button plusButton) {
        this.plusButton = plusButton;
    }

    public void setMinusButton(Button minusButton) {
        this.minusButton = minusButton;
    }
}
