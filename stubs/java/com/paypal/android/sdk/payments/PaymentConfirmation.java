/*
 * Stand-in for the PayPal Android SDK's PaymentConfirmation (the served SDK is not a dependency,
 * see PaymentActivity): what PaymentActivity returns under EXTRA_RESULT_CONFIRMATION for a paid
 * payment.
 */
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

public final class PaymentConfirmation implements Parcelable {

    private final String proofJson;

    PaymentConfirmation(String proofJson) {
        this.proofJson = proofJson;
    }

    public ProofOfPayment getProofOfPayment() {
        return new ProofOfPayment(proofJson);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(proofJson);
    }

    public static final Creator<PaymentConfirmation> CREATOR = new Creator<PaymentConfirmation>() {
        @Override
        public PaymentConfirmation createFromParcel(Parcel in) {
            return new PaymentConfirmation(in.readString());
        }

        @Override
        public PaymentConfirmation[] newArray(int size) {
            return new PaymentConfirmation[size];
        }
    };
}
