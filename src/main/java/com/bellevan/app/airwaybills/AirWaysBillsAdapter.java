/*
 * Builds one airway-bill card per entry of a list for a RecyclerView. onCreateViewHolder inflates
 * the card, the BillViewHolder constructor looks up its views and, when language labels exist,
 * translates the captions and flips the card to right-to-left. onBindViewHolder then fills the
 * card. The header comes from the Company passed in and the static BaseApplication.currentOrder,
 * so it is the same on every card. The body comes from the bill at that position: its account,
 * sender, receiver and shipment details, plus a "piece N of total" counter built from the position
 * and the list size.
 */
package com.bellevan.app.airwaybills;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.merchant.caresgateservice.R;
import com.bellevan.app.BaseApplication;
import com.bellevan.app.utils.AppUtils;
import com.bellevan.app.utils.ImageLoader;
import com.bellevan.app.models.AirWaysBillsModal;
import com.bellevan.app.models.Company;
import com.bellevan.app.models.LanguageLabels;

import java.util.ArrayList;
import java.util.List;

public class AirWaysBillsAdapter extends RecyclerView.Adapter<AirWaysBillsAdapter.BillViewHolder> {

    /**
     * Stored as the caller's reference; its size is both the item count and the total shown in the
     * pieces counter, so changes to it need a matching notify call on the adapter.
     */
    private List<AirWaysBillsModal> airWaysBills;
    private Context context;
    /**
     * Supplies the header name and logo; when null, those header views are not touched at bind
     * time.
     */
    private Company company;
    /**
     * Read by each holder constructor and by the pieces counter; the constructor calls size() on
     * it, so it must not be null.
     */
    private ArrayList<LanguageLabels> languageLabels;

    /**
     * Only keeps references; no views are touched until RecyclerView asks for holders.
     */
    public AirWaysBillsAdapter(List<AirWaysBillsModal> airWaysBills, Activity context, ArrayList<LanguageLabels> languageLabels, Company company){
        this.airWaysBills = airWaysBills;
        this.context = context;
        this.company = company;
        this.languageLabels = languageLabels;
    }

    /**
     * Fills every data view of a recycled or new holder for the bill at this position. The header
     * reads shared state (company, BaseApplication.currentOrder), while the body reads nested
     * objects of the bill itself.
     */
    @Override
    public void onBindViewHolder(BillViewHolder holder, int position) {

        // Kept on the holder so the holder knows which bill it is showing.
        holder.bill = airWaysBills.get(position);

        // A null entry skips every setter, so a recycled holder keeps whatever text and images its
        // previous bind left.
        if (holder.bill != null){

            if (company != null){

                holder.companyNameView.setText(company.getFullName());

                // A logo counts as a URL only if it contains "http"; a null, empty or local value
                // falls back to the default loading drawable.
                if (company.getCompanyLogo() != null && company.getCompanyLogo().contains("http")) {

                    ImageLoader.loadUrl(company.getCompanyLogo(),
                            2131230978, holder.companyLogoView);
                } else
                    ImageLoader.loadDrawable(R.drawable.default_image_loading, holder.companyLogoView);

            }

            // currentOrder is static, app-wide state, so the tracking number, bar code and
            // merchant logo are the same for every bill in the list; when it is null these views
            // keep their previous content.
            if (BaseApplication.currentOrder != null) {

                holder.trackingNoView.setText(BaseApplication.currentOrder.getTracking_no());

                if (BaseApplication.currentOrder.getTracking_bar_code() != null
                        && BaseApplication.currentOrder.getTracking_bar_code().contains("http"))

                    ImageLoader.loadUrl(BaseApplication.currentOrder.getTracking_bar_code(),
                            2131230978, holder.barCodeView);
                else
                    ImageLoader.loadDrawable(R.drawable.default_image_loading, holder.barCodeView);

                // An empty order-company list leaves the merchant logo as it is.
                if (BaseApplication.currentOrder.getOrder_company() != null && !BaseApplication.currentOrder.getOrder_company().isEmpty()) {

                    // Only the first order company is used for the merchant logo; any later
                    // entries are ignored.
                    if (BaseApplication.currentOrder.getOrder_company().get(0) != null) {

                        if (BaseApplication.currentOrder.getOrder_company().get(0).getLogoUrl() != null
                                && BaseApplication.currentOrder.getOrder_company().get(0).getLogoUrl().contains("http"))

                            ImageLoader.loadUrl(BaseApplication.currentOrder.getOrder_company().get(0).getLogoUrl(),
                                    2131230978, holder.merchantLogoView);
                        else
                            ImageLoader.loadDrawable(R.drawable.default_image_loading, holder.merchantLogoView);

                    }
                }
            }

            // The account, sender, receiver and shipment detail objects are dereferenced without
            // null checks, so each bill must carry all four.
            holder.accountNameValue.setText(holder.bill.getAccountDetails().getLong_name());
            holder.accountAddressValue.setText(holder.bill.getAccountDetails().getAddress());
            holder.senderNameValue.setText(holder.bill.getSender_details().getCustmer_name());
            holder.senderAddressValue.setText(holder.bill.getSender_details().getCustmer_address());
            holder.senderPhoneValue.setText(holder.bill.getSender_details().getCustmer_phone_number());
            holder.receiverNameValue.setText(holder.bill.getReceiver_details().getReceiver_name());
            holder.receiverAddressValue.setText(holder.bill.getReceiver_details().getReceiver_address());
            holder.receiverPhoneValue.setText(holder.bill.getReceiver_details().getReceiver_phone_number());

            // The postcode row is shown for a postcode; null or the not-available value "N'A" hides
            // the row.
            if (holder.bill.getReceiver_details().getPostcode() != null
                     && !holder.bill.getReceiver_details().getPostcode().contains("N'A")) {

                // Visibility is set in both branches because holders are reused; without the
                // VISIBLE here, a row hidden for an earlier bill would stay hidden.
                holder.postcodeLayout.setVisibility(View.VISIBLE);
                holder.receiverPostcodeValue.setText(holder.bill.getReceiver_details().getPostcode());

            } else
                holder.postcodeLayout.setVisibility(View.GONE);

            holder.orderIdValue.setText(holder.bill.getShipment_details().getOrder_id());
            holder.refValue.setText(holder.bill.getShipment_details().getReference_id());
            holder.deliveryDateValue.setText(holder.bill.getShipment_details().getDelivery_date());
            holder.notesValue.setText(holder.bill.getShipment_details().getOrder_notes());
            // The counter is built from the position, not from the bill. For example, at position
            // 1 in a list of 3, with the "of" label translated as L, the text is "2 L 3".
            holder.piecesValue.setText((position + 1) +" "+ AppUtils.getLabel("of", languageLabels) +" "+airWaysBills.size());
            holder.weightValue.setText(holder.bill.getShipment_details().getWeight());
            holder.codValue.setText(holder.bill.getShipment_details().getCod_amount());
            holder.amountValue.setText(holder.bill.getShipment_details().getOrder_amount());
            holder.totalAmountValue.setText(holder.bill.getShipment_details().getTotal_amount());
            holder.paidAmountValue.setText(holder.bill.getShipment_details().getPaid_amount());
            holder.collectedValue.setText(holder.bill.getShipment_details().getCollectable());
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the item view itself; passing
     * the parent still lets the layout's root parameters apply.
     */
    @Override
    public BillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_airwaysbill_item, parent, false);

        return new BillViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return airWaysBills.size();
    }

    /**
     * An inner class rather than a static one, so its constructor can read the adapter's
     * languageLabels.
     */
    public class BillViewHolder extends RecyclerView.ViewHolder{

        ImageView companyLogoView, barCodeView, merchantLogoView;
        CardView cardParent;

        TextView companyNameView, trackingNoView, accountNameValue, accountAddressValue, senderNameValue, senderAddressValue,
                senderPhoneValue, receiverNameValue, receiverAddressValue, receiverPhoneValue, receiverPostcodeValue, orderIdValue,
                refValue, deliveryDateValue, notesValue, piecesValue, weightValue, codValue, amountValue, totalAmountValue,
                paidAmountValue, collectedValue, accountDetailsLabel, accountNameLabel, accountAddressLabel, senderDetailsLabel,
                senderNameLabel, senderAddressLabel, senderPhoneLabel, receiverDetailsLabel, receiverNameLabel, receiverAddressLabel,
                receiverPhoneLabel, shipmentDetailsLabel, orderIdLabel, refIdLabel, deliveryDateLabel,
                notesLabel, noOfPiecesLabel, weightLabel, codAmountLabel, amountLabel, totalAmountLabel,
                paidAmountLabel, collectedLabel;

        LinearLayout postcodeLayout;

        /**
         * Set in onBindViewHolder before any field is read from it.
         */
        AirWaysBillsModal bill;

        /**
         * All view lookups and caption translations happen once per holder here, not on every
         * bind. A change to languageLabels after holders exist reaches only holders created
         * afterwards.
         */
        public BillViewHolder(View itemView) {
            super(itemView);

            this.cardParent = itemView.findViewById(R.id.card_parent);
            this.companyLogoView = itemView.findViewById(R.id.img_company_logo);
            this.barCodeView = itemView.findViewById(R.id.img_bar_code);
            this.merchantLogoView = itemView.findViewById(R.id.merchant_logo);
            this.companyNameView = itemView.findViewById(R.id.txt_company_name);
            this.trackingNoView = itemView.findViewById(R.id.tracking_no);
            this.accountNameValue = itemView.findViewById(R.id.txt_account_name_value);
            this.accountAddressValue = itemView.findViewById(R.id.txt_account_address_value);
            this.senderNameValue = itemView.findViewById(R.id.txt_sender_name_value);
            this.senderAddressValue = itemView.findViewById(R.id.txt_sender_address_value);
            this.senderPhoneValue = itemView.findViewById(R.id.txt_sender_phone_value);
            this.receiverNameValue = itemView.findViewById(R.id.txt_receiver_name_value);
            this.receiverAddressValue = itemView.findViewById(R.id.txt_receiver_address_value);
            this.receiverPhoneValue = itemView.findViewById(R.id.txt_receiver_phone_value);
            this.receiverPostcodeValue = itemView.findViewById(R.id.txt_receiver_postcode_value);
            this.postcodeLayout = itemView.findViewById(R.id.ll_postcode);
            this.orderIdValue = itemView.findViewById(R.id.txt_order_id_value);
            this.refValue = itemView.findViewById(R.id.txt_ref_value);
            this.deliveryDateValue = itemView.findViewById(R.id.txt_delivery_date_value);
            this.notesValue = itemView.findViewById(R.id.txt_notes_value);
            this.piecesValue = itemView.findViewById(R.id.txt_peices_value);
            this.weightValue = itemView.findViewById(R.id.txt_weight_value);
            this.codValue = itemView.findViewById(R.id.txt_cod_value);
            this.amountValue = itemView.findViewById(R.id.txt_amount_value);
            this.totalAmountValue = itemView.findViewById(R.id.txt_total_amount_value);
            this.paidAmountValue = itemView.findViewById(R.id.txt_paid_amount_value);
            this.collectedValue = itemView.findViewById(R.id.txt_collected_value);

            this.accountDetailsLabel = itemView.findViewById(R.id.txt_account_details);
            this.accountNameLabel = itemView.findViewById(R.id.txt_account_name);
            this.accountAddressLabel = itemView.findViewById(R.id.txt_account_address);
            this.senderDetailsLabel = itemView.findViewById(R.id.txt_sender_details);
            this.senderNameLabel = itemView.findViewById(R.id.txt_sender_name);
            this.senderAddressLabel = itemView.findViewById(R.id.txt_sender_address);
            this.senderPhoneLabel = itemView.findViewById(R.id.txt_sender_phone);
            this.receiverDetailsLabel = itemView.findViewById(R.id.txt_receiver_details);
            this.receiverNameLabel = itemView.findViewById(R.id.txt_receiver_name);
            this.receiverAddressLabel = itemView.findViewById(R.id.txt_receiver_address);
            this.receiverPhoneLabel = itemView.findViewById(R.id.txt_receiver_phone);
            this.shipmentDetailsLabel = itemView.findViewById(R.id.txt_shipment_details);
            this.orderIdLabel = itemView.findViewById(R.id.txt_order_id);
            this.refIdLabel = itemView.findViewById(R.id.txt_ref_id);
            this.deliveryDateLabel = itemView.findViewById(R.id.txt_deliver_date);
            this.notesLabel = itemView.findViewById(R.id.txt_des_notes);
            this.noOfPiecesLabel = itemView.findViewById(R.id.txt_no_of_pieces);
            this.weightLabel = itemView.findViewById(R.id.txt_weight);
            this.codAmountLabel = itemView.findViewById(R.id.txt_cod_amount);
            this.amountLabel = itemView.findViewById(R.id.txt_amount);
            this.totalAmountLabel = itemView.findViewById(R.id.txt_total_amount);
            this.paidAmountLabel = itemView.findViewById(R.id.txt_paid_amount);
            this.collectedLabel = itemView.findViewById(R.id.txt_collected);

            // Translated labels are applied only when language labels are available; the card then switches to RTL.
            if (languageLabels.size() > 0) {

                // The "Name", "Address" and "Phone" keys are shared across the account, sender and
                // receiver sections, so one translation covers all three places.
                accountDetailsLabel.setText(AppUtils.getLabel("Account Details", languageLabels));
                accountNameLabel.setText(AppUtils.getLabel("Name", languageLabels) + ": ");
                accountAddressLabel.setText(AppUtils.getLabel("Address", languageLabels) + ": ");

                senderDetailsLabel.setText(AppUtils.getLabel("Sender Details", languageLabels));
                senderNameLabel.setText(AppUtils.getLabel("Name", languageLabels) + ": ");
                senderAddressLabel.setText(AppUtils.getLabel("Address", languageLabels) + ": ");
                senderPhoneLabel.setText(AppUtils.getLabel("Phone", languageLabels) + ": ");

                receiverDetailsLabel.setText(AppUtils.getLabel("Receiver Details", languageLabels));
                receiverNameLabel.setText(AppUtils.getLabel("Name", languageLabels) + ": ");
                receiverAddressLabel.setText(AppUtils.getLabel("Address", languageLabels) + ": ");
                receiverPhoneLabel.setText(AppUtils.getLabel("Phone", languageLabels) + ": ");

                shipmentDetailsLabel.setText(AppUtils.getLabel("Shipment Details", languageLabels));
                orderIdLabel.setText(AppUtils.getLabel("Order ID", languageLabels) + ": ");
                // This caption alone ends with a colon and four spaces instead of ": ".
                refIdLabel.setText(AppUtils.getLabel("Ref Id", languageLabels)+":    ");
                deliveryDateLabel.setText(AppUtils.getLabel("Delivery Date", languageLabels) + ": ");
                notesLabel.setText(AppUtils.getLabel("Desc/Notes", languageLabels) + ": ");
                noOfPiecesLabel.setText(AppUtils.getLabel("Pieces", languageLabels) + ": ");
                weightLabel.setText(AppUtils.getLabel("Weight", languageLabels) + ": ");
                codAmountLabel.setText(AppUtils.getLabel("COD Amount", languageLabels) + ": ");
                amountLabel.setText(AppUtils.getLabel("Amount", languageLabels) + ": ");
                totalAmountLabel.setText(AppUtils.getLabel("Total Amount", languageLabels) + ": ");
                paidAmountLabel.setText(AppUtils.getLabel("Paid Amount", languageLabels) + ": ");
                collectedLabel.setText(AppUtils.getLabel("Collected", languageLabels) + ": ");

                // Only the card is switched to right-to-left, not the whole RecyclerView. The
                // switch is tied to labels being present, not to which language they are in.
                cardParent.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }
    }
}
