/*
 * Collects the form fields of a member request in one insertion-ordered map keyed by API name.
 * Instances come only from the two builders, which seed the client or password keys. The setters
 * then add or clear further fields, and toFields hands out a copy. Every stored value is a String,
 * so the getters' casts hold.
 */
package com.tormelor.corekit.authentication.core.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields of a member's sign-up (api/sign_up) or password change
 * (api/profile/change_password). {@link Builder} starts a sign-up with the app's client id and
 * secret; {@link RegistrationRequestBuilder} a password change.
 */
public class RegistrationRequest {

    /**
     * Keeps fields in the order they were put; replacing a value keeps its place, while clearing a
     * field and setting it again moves it to the end.
     */
    private final Map<String, Object> fields = new LinkedHashMap<>();

    /**
     * Private, so a request can only start from Builder or RegistrationRequestBuilder.
     */
    private RegistrationRequest() {
    }

    /**
     * A null value deletes the key instead of storing null, so passing null to any setter clears
     * that field and toFields never holds null values.
     */
    private void put(String name, Object value) {
        if (value == null) {
            fields.remove(name);
        } else {
            fields.put(name, value);
        }
    }

    public void setFirstName(String firstName) {
        put("first_name", firstName);
    }

    public void setLastName(String lastName) {
        put("last_name", lastName);
    }

    public void setEmail(String email) {
        put("email", email);
    }

    public String getEmail() {
        return (String) fields.get("email");
    }

    public void setMobilePhone(String mobilePhone) {
        put("mobile_phone", mobilePhone);
    }

    public void setPostalCode(String postalCode) {
        put("mailing_postal_code", postalCode);
    }

    /** The birthdate in server form, yyyy-MM-dd. */
    public void setBirthdate(String birthdate) {
        put("birthdate", birthdate);
    }

    /** A member field of the program's own (sent as custom_fields[name]). */
    public void setCustomField(String name, String value) {
        // The name goes into the key unchanged: setCustomField("shoe_size", "42") stores
        // custom_fields[shoe_size] = "42".
        put("custom_fields[" + name + "]", value);
    }

    public void setPassword(String password) {
        // Uses the same "password" key as RegistrationRequestBuilder's new password, so calling
        // this afterwards replaces it.
        put("password", password);
    }

    public String getPassword() {
        return (String) fields.get("password");
    }

    public void setPasswordConfirmation(String passwordConfirmation) {
        put("password_confirmation", passwordConfirmation);
    }

    public void setCardNumber(String cardNumber) {
        put("card_number", cardNumber);
    }

    public String getClientId() {
        return (String) fields.get("client_id");
    }

    public String getClientSecret() {
        return (String) fields.get("client_secret");
    }

    /** The form fields, by their API names. */
    public Map<String, Object> toFields() {
        // A copy, so later setter calls do not change a map already handed to an API call.
        return new LinkedHashMap<>(fields);
    }

    /** A sign-up request of the app's client. */
    public static class Builder {

        private String clientId;
        private String clientSecret;

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder setClientSecret(String clientSecret) {
            this.clientSecret = clientSecret;
            return this;
        }

        /**
         * A null client id or secret leaves its key out, and the matching getter then returns
         * null.
         */
        public RegistrationRequest build() {
            RegistrationRequest request = new RegistrationRequest();
            request.put("client_id", clientId);
            request.put("client_secret", clientSecret);
            return request;
        }
    }

    /** A password change: the current password, the new one and its confirmation. */
    public static class RegistrationRequestBuilder {

        private String currentPassword;
        private String newPassword;
        private String confirmPassword;

        public RegistrationRequestBuilder currentPassword(String currentPassword) {
            this.currentPassword = currentPassword;
            return this;
        }

        public RegistrationRequestBuilder newPassword(String newPassword) {
            this.newPassword = newPassword;
            return this;
        }

        public RegistrationRequestBuilder confirmPassword(String confirmPassword) {
            this.confirmPassword = confirmPassword;
            return this;
        }

        public RegistrationRequest build() {
            RegistrationRequest request = new RegistrationRequest();
            request.put("current_password", currentPassword);
            // The new password and its confirmation use the same keys as the sign-up setters.
            request.put("password", newPassword);
            request.put("password_confirmation", confirmPassword);
            return request;
        }
    }
}
