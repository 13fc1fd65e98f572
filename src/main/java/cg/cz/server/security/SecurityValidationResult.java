/*
 * Holds the outcome of request validation: a flag that is true when access is allowed, and a
 * message that the validator sets only on denial.
 */
package cg.cz.server.security;

public class SecurityValidationResult {

    boolean validationResult;

    String errorMessage;

    public SecurityValidationResult(boolean validationResult, String errorMessage) {
        this.validationResult = validationResult;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isValidationResult() {
        return validationResult;
    }
}
