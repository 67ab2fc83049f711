/*
 * Checks that CardPresenter.getCardIndex returns the stored CARD_INDEX until cards are loaded, and
 * afterwards the card's position among active cards only.
 */
package au.com.belvivex.revelation.opalview.presenter;

import au.com.belvivex.revelation.opalview.core.AppPreferences;
import au.com.belvivex.revelation.opalview.core.PreferenceKey;
import au.com.belvivex.revelation.opalview.model.OpalCard;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CardPresenterTest {
    @Test
    public void cardIndexCountsOnlyActiveCards() {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.setIntPref(PreferenceKey.CARD_INDEX, 2);
        CardPresenter presenter = new CardPresenter(null, prefs, RuntimeEnvironment.getApplication());
        // No cards are set yet, so the stored index comes back unchanged.
        assertEquals(2, presenter.getCardIndex());
        presenter.cards = new Gson().fromJson("[{active:true},{active:false},{active:true}]", OpalCard[].class);
        // Stored index 2 is the third card; skipping the inactive second card, it is the second
        // active card, so index 1.
        assertEquals(1, presenter.getCardIndex());
    }
}
