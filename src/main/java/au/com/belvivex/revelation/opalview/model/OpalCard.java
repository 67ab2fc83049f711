/*
 * Gson-mapped card record whose fields take the JSON keys of the same names; the getters add small
 * display formatting.
 */
package au.com.belvivex.revelation.opalview.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OpalCard implements Serializable {
    @SerializedName("cardBalance")
    int cardBalance;

    @SerializedName("active")
    boolean active;

    @SerializedName("displayName")
    String displayName;

    @SerializedName("cardNumber")
    String cardNumber;

    @SerializedName("cardBalanceInDollars")
    String cardBalanceInDollars;

    public int getBalance() {
        return cardBalance;
    }

    public boolean isActive() {
        return active;
    }

    public String getDisplayName() {
        // Replaces each literal \x27 escape left in the name with an apostrophe.
        return displayName.replaceAll("\\\\x27", "'");
    }

    public String getBalanceInDollars() {
        return cardBalanceInDollars;
    }

    public String getStatusText() {
        // For an active card numbered "1234" this gives "ACTIVE 1234".
        return String.format("%s %s", active ? "ACTIVE" : "NOT ACTIVE", cardNumber);
    }
}
