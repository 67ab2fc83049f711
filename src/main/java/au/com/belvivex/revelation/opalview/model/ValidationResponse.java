/*
 * Gson-mapped reply holding a validation-failure flag and its error message, keyed by the same
 * JSON names.
 */
package au.com.belvivex.revelation.opalview.model;

import com.google.gson.annotations.SerializedName;

public class ValidationResponse {

    @SerializedName("validationFailure")
    boolean validationFailure;

    @SerializedName("errorMessage")
    String errorMessage;

    public boolean isValidationFailure() {
        return validationFailure;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
