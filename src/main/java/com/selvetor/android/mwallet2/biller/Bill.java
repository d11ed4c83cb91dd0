/*
 * Holds one bill's data, mostly as strings and lists, and converts it to and from org.json objects
 * through toJSON and fromJSON, which use the same key constants so one can read what the other
 * writes. Both methods branch on the payment type: "POST" carries bill status, dates, due amount
 * and payment ranges, while "PREP" and "VOCH" carry slap amounts and slap ranges; the fields
 * outside those branches are shared by all types. fromJSON must read pmtType before it reaches
 * that branch, and the fee helpers need fees and currency already set. Instances are Serializable,
 * so the field layout and serialVersionUID decide whether stored copies can still be read.
 */
package com.selvetor.android.mwallet2.biller;

import com.selvetor.android.mwallet2.interfaces.JSONable;
import com.selvetor.android.mwallet2.utils.MyFawryUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bill implements Serializable, JSONable
{
    // *********Keys************
    private static final String KEY_BILL_STATUS = "billStatus";
    /**
     * These strings are the JSON field names on the wire; toJSON and fromJSON both use them, so
     * renaming one changes what is written and what is read back.
     */
    private static final String KEY_CATEGORY = "category";
    private static final String KEY_BILL_TYPEC_CODE = "billTypeCode";
    private static final String KEY_BILLING_ACCOUNT = "billingAccount";
    private static final String KEY_CHARGES_AMOUNT = "chargesAmount";
    private static final String KEY_SLAP_RANGES = "slapRanges";
    private static final String KEY_SLAP_AMOUNTS = "slapAmounts";
    private static final String KEY_DUE_AMOUNT = "dueAmount";
    private static final String KEY_ISSUE_DATE = "issueDate";
    private static final String KEY_EXPIRE_DATE = "expireDate";
    private static final String KEY_DUE_DATE = "dueDate";
    private static final String KEY_CURRENCY = "currency";
    private static final String KEY_REFERENCE_NUMBER = "referenceNumber";
    private static final String KEY_RULES_AWARENESS = "rulesAwareness";
    private static final String KEY_FEES = "fees";
    private static final String KEY_PAYMENT_RANGE = "paymentRanges";
    private static final String KEY_PMT_TYPE = "pmtType";
    private static final String KEY_BILL_NUMBER = "billNumber";
    private static final String KEY_REQUEST_ID = "requestId";
    private static final String KEY_EXTRA_BILL_INFO = "extraBillInfo";
    private static final String KEY_BILL_EXTRA_BILLING_ACCOUNT_VALUES = "complexBillingAccount";
    private static final String KEY_ORIGINAL_AMOUNT = "orginalAmt";
    private static final String KEY_ORIGINAL_CURRENCY = "orginalCurrency";
    private static final String KEY_EXCHANGE_RATE = "exhangeRate";

    // **********Elements***********
    private String billCategory;
    /**
     * A primitive that defaults to 0; toJSON writes it only when it is greater than 0, so an unset
     * or zero code never appears in the output.
     */
    private long billTypeCode;
    private String billingAcctount;
    private String chargesAmount;
    /**
     * Filled by fromJSON only for the "PREP" and "VOCH" types, and only when the key is present;
     * otherwise it keeps its earlier value, which may be null.
     */
    List<SlapRange> slapRanges;
    /**
     * After fromJSON this list holds only the amounts that parsed to a value greater than 0, each
     * in its original text form.
     */
    List<String> slapAmounts;
    private String dueAmount;
    private String issueDate;
    private String expireDate;
    private String currency;
    private String dueDate;
    private String billStatus;
    private String rulesAwareness;
    private String billRefNumber;
    /**
     * getFeesAmount and getFeesPercentage read this, and both use type 1 as a fixed amount and
     * type 0 as a rate that multiplies the total.
     */
    private MoneyTreatment fees;
    private String pmtType;
    /**
     * toJSON never writes this field and fromJSON never reads it, so it is lost on a JSON round
     * trip.
     */
    private String favoriteCode;
    private String billNumber;
    private String requestId;
    private String extraBillInfo;
    private ComplexBillingAccountValues extraBillingAcctValues;
    private String originalAmt;
    private String originalCurrency;
    private String exchangeRate;
    /**
     * Read by isAllowEnterAnotherAmount and written only for the "POST" type.
     */
    List<PaymentRange> paymentRange;
    /**
     * Java serialization compares this value when reading stored objects; changing it makes
     * instances saved earlier fail to deserialize.
     */
    private static final long serialVersionUID = 8085704761610071955L;
    /**
     * Named values for billStatus; the code here neither checks nor compares billStatus against
     * them.
     */
    public static final String VALUE_BILL_STATUS_BILL_UNPAID = "BillUnpaid";
    public static final String VALUE_BILL_STATUS_BILL_PAID = "BillPaid";
    public static final String VALUE_BILL_STATUS_BILL_PARTIAL_PAID = "BillPartialPd";
    public static final String VALUE_BILL_STATUS_BILL_OVER_PAID = "BillOverPd";
    public static final String VALUE_BILL_STATUS_BILL_DEACTIVE = "BillDeactive";

    public ComplexBillingAccountValues getExtraBillingAcctValues()
    {
        return extraBillingAcctValues;
    }

    public void setExtraBillingAcctValues(ComplexBillingAccountValues extraBillingAcctValues)
    {
        this.extraBillingAcctValues = extraBillingAcctValues;
    }

    public String getBillCategory()
    {
        return billCategory;
    }

    public void setBillCategory(String billCategory)
    {
        this.billCategory = billCategory;
    }

    public String getBillNumber()
    {
        return billNumber;
    }

    public void setBillNumber(String billNumber)
    {
        this.billNumber = billNumber;
    }

    public String getBillRefNumber()
    {
        return billRefNumber;
    }

    public void setBillRefNumber(String billRefNumber)
    {
        this.billRefNumber = billRefNumber;
    }

    public String getBillStatus()
    {
        return billStatus;
    }

    public void setBillStatus(String billStatus)
    {
        this.billStatus = billStatus;
    }

    public long getBillTypeCode()
    {
        return billTypeCode;
    }

    public void setBillTypeCode(long billTypeCode)
    {
        this.billTypeCode = billTypeCode;
    }

    public String getBillingAcctount()
    {
        return billingAcctount;
    }

    public void setBillingAcctount(String billingAcctount)
    {
        this.billingAcctount = billingAcctount;
    }

    public String getChargesAmount()
    {
        return chargesAmount;
    }

    public void setChargesAmount(String chargesAmount)
    {
        this.chargesAmount = chargesAmount;
    }

    public String getCurrency()
    {
        return currency;
    }

    public void setCurrency(String currency)
    {
        this.currency = currency;
    }

    public String getDueAmount()
    {
        return dueAmount;
    }

    public void setDueAmount(String dueAmount)
    {
        this.dueAmount = dueAmount;
    }

    public String getDueDate()
    {
        return dueDate;
    }

    public void setDueDate(String dueDate)
    {
        this.dueDate = dueDate;
    }

    public String getExpireDate()
    {
        return expireDate;
    }

    public void setExpireDate(String expireDate)
    {
        this.expireDate = expireDate;
    }

    public MoneyTreatment getFees()
    {
        return fees;
    }

    public void setFees(MoneyTreatment fees)
    {
        this.fees = fees;
    }

    public String getIssueDate()
    {
        return issueDate;
    }

    public void setIssueDate(String issueDate)
    {
        this.issueDate = issueDate;
    }

    public List<PaymentRange> getPaymentRange()
    {
        return paymentRange;
    }

    public void setPaymentRange(List<PaymentRange> paymentRange)
    {
        this.paymentRange = paymentRange;
    }

    public String getPmtType()
    {
        return pmtType;
    }

    public void setPmtType(String pmtType)
    {
        this.pmtType = pmtType;
    }

    public String getRulesAwareness()
    {
        return rulesAwareness;
    }

    public void setRulesAwareness(String rulesAwareness)
    {
        this.rulesAwareness = rulesAwareness;
    }

    public List<String> getSlapAmounts()
    {
        return slapAmounts;
    }

    public void setSlapAmounts(List<String> slapAmounts)
    {
        this.slapAmounts = slapAmounts;
    }

    public String getRequestId()
    {
        return requestId;
    }

    public void setRequestId(String requestId)
    {
        this.requestId = requestId;
    }

    /**
     * Returns the fee as a string rounded to the number of decimals taken from element [1] of
     * parseCurrencyString(currency), so currency must be set and fees must not be null; a fees
     * type other than 0 or 1 returns an empty string.
     */
    public String getFeesAmount(String totalAmount)
    {
        String feesAmount = "";
        double lTotalAmount;
        // Integer.parseInt throws NumberFormatException if the second element is not a whole
        // number.
        int decimal = Integer.parseInt(MyFawryUtils.parseCurrencyString(currency)[1]);
        if (this.fees.getType() == 1)
        {
            // Type 1 returns the fee value itself and ignores totalAmount; for example, a value of
            // "5" gives "5" rounded to the currency's decimals for any total.
            lTotalAmount = Double.parseDouble(this.fees.getValue());
            feesAmount = MyFawryUtils.round(lTotalAmount, decimal);

        } else if (this.fees.getType() == 0)
        {
            double amountValue = Double.parseDouble(this.fees.getValue());
            lTotalAmount = Double.parseDouble(totalAmount);
            // For type 0 the value is a fraction of the total; for example, a value of "0.015" and
            // a total of "200" give 0.015 × 200 = 3.0, which is then rounded.
            double a = lTotalAmount * amountValue;
            feesAmount = MyFawryUtils.round(a, decimal);
        }
        return feesAmount;
    }

    /**
     * Gives the type-0 rate as a percentage; any other fees type returns null, so callers must
     * handle a missing value.
     */
    public String getFeesPercentage()
    {
        String percentageValue = null;

        int decimal = Integer.parseInt(MyFawryUtils.parseCurrencyString(currency)[1]);
        if (this.fees.getType() == 0)
        {
            double amountValue = Double.parseDouble(this.fees.getValue());
            // A rate of 0.015 becomes 1.5, rounded to the same currency decimals used for amounts.
            double a = amountValue * 100;
            percentageValue =  MyFawryUtils.round(a, decimal);
        }
        return percentageValue;
    }

    public List<SlapRange> getSlapRanges()
    {
        return slapRanges;
    }

    public void setSlapRanges(List<SlapRange> slapRanges)
    {
        this.slapRanges = slapRanges;
    }

    public String getExtraBillInfo()
    {
        return extraBillInfo;
    }

    public void setExtraBillInfo(String extraBillInfo)
    {
        this.extraBillInfo = extraBillInfo;
    }

    public String getOriginalAmt()
    {
        return originalAmt;
    }

    public void setOriginalAmt(String orginalAmt)
    {
        this.originalAmt = orginalAmt;
    }

    public String getOriginalCurrency()
    {
        return originalCurrency;
    }

    public void setOriginalCurrency(String originalCurrency)
    {
        this.originalCurrency = originalCurrency;
    }

    public String getExchangeRate()
    {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate)
    {
        this.exchangeRate = exchangeRate;
    }

    public String getFavoriteCode()
    {
        return favoriteCode;
    }

    public void setFavoriteCode(String favoriteCode)
    {
        this.favoriteCode = favoriteCode;
    }






    /**
     * check from bill data to decide if the user should be allowed to enter
     * new amount or not
     */
    public boolean isAllowEnterAnotherAmount()
    {
        // Starts as true, so a null list, an empty list or a list with more than one range all
        // allow free entry.
        boolean allowEnterOtherAmount = true;
        List<PaymentRange> paymentRanges = getPaymentRange();
        if ( paymentRanges != null )
        {
            // Only a single range whose lower and upper bounds are equal blocks entry; for
            // example, one range with both bounds at "50" returns false, while bounds of "50" and
            // "100" return true.
            if (paymentRanges.size() == 1)
            {
                PaymentRange paymentRange = paymentRanges.get(0);
                // Uses equals on the returned bounds, so the result depends on the value equality
                // of that type and not on numeric comparison.
                if ( paymentRange.getLowerAmount().equals(paymentRange.getUpperAmount()) )
                {
                    allowEnterOtherAmount = false;
                }
            }
        }
        return allowEnterOtherAmount;
    }



    @Override
    public JSONObject toJSON() throws JSONException
    {
        // Optional fields are added only when set, so a field can be absent rather than null;
        // fromJSON's has() checks rely on that.
        JSONObject billJSONObject = new JSONObject();

        if (getBillCategory() != null)
        {
            billJSONObject.put(KEY_CATEGORY, getBillCategory());
        }

        if (getBillTypeCode() > 0)
        {
            billJSONObject.put(KEY_BILL_TYPEC_CODE, getBillTypeCode());
        }

        if (getBillingAcctount() != null)
        {
            billJSONObject.put(KEY_BILLING_ACCOUNT, getBillingAcctount());
        }

        if (getChargesAmount() != null)
        {
            billJSONObject.put(KEY_CHARGES_AMOUNT, getChargesAmount());
        }

        // Currency is written with no null check, unlike the optional fields, because fromJSON
        // reads it with getString and treats it as required.
        billJSONObject.put(KEY_CURRENCY, getCurrency());

        if (getFees() != null)
        {
            billJSONObject.put(KEY_FEES, getFees().toJSON());
        }

        if (getRulesAwareness() != null)
        {
            billJSONObject.put(KEY_RULES_AWARENESS, getRulesAwareness());
        }

        // Written with no null check; the equals calls below also need pmtType to be set, or
        // toJSON cannot run.
        billJSONObject.put(KEY_PMT_TYPE, getPmtType());

        if (getBillNumber() != null)
        {
            billJSONObject.put(KEY_BILL_NUMBER, getBillNumber());
        }

        if (getRequestId() != null)
        {
            billJSONObject.put(KEY_REQUEST_ID, getRequestId());
        }

        if (getExtraBillInfo() != null)
        {
            billJSONObject.put(KEY_EXTRA_BILL_INFO, getExtraBillInfo());
        }
        // Only "POST", "PREP" and "VOCH" write type-specific fields; any other pmtType produces
        // just the shared fields.
        if(getPmtType().equals("POST"))
        {
            if (getBillRefNumber() != null)
            {
                billJSONObject.put(KEY_REFERENCE_NUMBER, getBillRefNumber());
            }
            // billStatus and dueAmount are written with no null check because fromJSON reads both
            // with getString and fails if either is missing.
            billJSONObject.put(KEY_BILL_STATUS, getBillStatus());
            if (getDueDate() != null)
            {
                billJSONObject.put(KEY_DUE_DATE, getDueDate());
            }
            if (getExpireDate() != null)
            {
                billJSONObject.put(KEY_EXPIRE_DATE, getExpireDate());
            }
            if (getIssueDate() != null)
            {
                billJSONObject.put(KEY_ISSUE_DATE, getIssueDate());
            }
            billJSONObject.put(KEY_DUE_AMOUNT, getDueAmount());
            // A null or empty list writes no key, and fromJSON then leaves paymentRange unset.
            if (getPaymentRange() != null && getPaymentRange().size() > 0)
            {
                JSONArray paymentRangeArray = new JSONArray();
                for (int i = 0; i < getPaymentRange().size(); i++)
                {
                    PaymentRange paymentRange = getPaymentRange().get(i);
                    // Each range serializes itself; the array keeps the list order.
                    JSONObject billSummaryJSONObject = paymentRange.toJSON();
                    paymentRangeArray.put(billSummaryJSONObject);
                }
                billJSONObject.put(KEY_PAYMENT_RANGE, paymentRangeArray);
            }

        }
        else if(getPmtType().equals("PREP") || getPmtType().equals("VOCH"))
        {
            // The slap amounts array is always written for these types, even when empty, because
            // fromJSON reads it with getJSONArray and needs it; getSlapAmounts() must therefore
            // not be null here.
            JSONArray slapAmountArray = new JSONArray();
            for (int i = 0; i < getSlapAmounts().size(); i++)
            {
                slapAmountArray.put(slapAmounts.get(i));
            }
            billJSONObject.put(KEY_SLAP_AMOUNTS,slapAmountArray);

            // Unlike slap amounts, slap ranges are optional and are left out when null or empty.
            if (getSlapRanges() != null && getSlapRanges().size() > 0)
            {
                JSONArray slapRangesArray = new JSONArray();
                for (int i = 0; i < getSlapRanges().size(); i++)
                {
                    SlapRange slapRange = getSlapRanges().get(i);
                    JSONObject slapRangeJSONObject = slapRange.toJSON();
                    slapRangesArray.put(slapRangeJSONObject);
                }
                billJSONObject.put(KEY_SLAP_RANGES,slapRangesArray);
            }

        }


        // The nested object writes itself through its own toJSON, and the result is stored under
        // the complexBillingAccount key.
        if(getExtraBillingAcctValues() != null)
        {
            billJSONObject.put(KEY_BILL_EXTRA_BILLING_ACCOUNT_VALUES,getExtraBillingAcctValues().toJSON());
        }

        if (getOriginalAmt() != null)
        {
            billJSONObject.put(KEY_ORIGINAL_AMOUNT, getOriginalAmt());
        }

        if (getOriginalCurrency() != null)
        {
            billJSONObject.put(KEY_ORIGINAL_CURRENCY, getOriginalCurrency());
        }

        if (getExchangeRate() != null)
        {
            billJSONObject.put(KEY_EXCHANGE_RATE, getExchangeRate());
        }

        return billJSONObject;
    }

    @Override
    public void fromJSON(JSONObject jsonObject) throws JSONException
    {
        // A null argument leaves every field unchanged. Keys that are absent also leave their
        // fields as they were, so reusing an instance can keep values from an earlier call.
        if (jsonObject != null)
        {
            if (jsonObject.has(KEY_BILL_TYPEC_CODE))
            {
                long value = jsonObject.getLong(KEY_BILL_TYPEC_CODE);
                setBillTypeCode(value);
            }
            if (jsonObject.has(KEY_BILLING_ACCOUNT))
            {
                setBillingAcctount(jsonObject.getString(KEY_BILLING_ACCOUNT));
            }
            // pmtType, and currency below, are read with getString, which throws JSONException
            // when the key is missing. pmtType must be set here, before the branch further down.
            setPmtType(jsonObject.getString(KEY_PMT_TYPE));
            if (jsonObject.has(KEY_CATEGORY))
            {
                setBillCategory(jsonObject.getString(KEY_CATEGORY));
            }

            if (jsonObject.has(KEY_RULES_AWARENESS))
            {
                setRulesAwareness(jsonObject.getString(KEY_RULES_AWARENESS));
            }

            if (jsonObject.has(KEY_FEES))
            {
                // A new MoneyTreatment is built and filled from the nested object, replacing any
                // earlier fees only when the key is present.
                MoneyTreatment fees = new MoneyTreatment();
                fees.fromJSON(jsonObject.getJSONObject(KEY_FEES));
                setFees(fees);
            }
            setCurrency(jsonObject.getString(KEY_CURRENCY));

            if (jsonObject.has(KEY_CHARGES_AMOUNT))
            {
                setChargesAmount(jsonObject.getString(KEY_CHARGES_AMOUNT));
            }
            if (jsonObject.has(KEY_BILL_NUMBER))
            {
                setBillNumber(jsonObject.getString(KEY_BILL_NUMBER));
            }

            if (jsonObject.has(KEY_REQUEST_ID))
            {
                setRequestId(jsonObject.getString(KEY_REQUEST_ID));
            }

            if (jsonObject.has(KEY_EXTRA_BILL_INFO))
            {
                setExtraBillInfo(jsonObject.getString(KEY_EXTRA_BILL_INFO));
            }

            // The same type values decide what toJSON writes, so both methods cover the same
            // fields for each type.
            if(getPmtType().equals("POST"))
            {
                // In the "POST" branch the status and the due amount are required; if either is
                // absent, JSONException stops parsing partway, and the fields already set stay
                // set.
                setBillStatus(jsonObject.getString(KEY_BILL_STATUS));
                if (jsonObject.has(KEY_REFERENCE_NUMBER))
                {
                    setBillRefNumber(jsonObject.getString(KEY_REFERENCE_NUMBER));
                }

                if (jsonObject.has(KEY_DUE_DATE))
                {
                    setDueDate(jsonObject.getString(KEY_DUE_DATE));
                }

                if (jsonObject.has(KEY_EXPIRE_DATE))
                {
                    setExpireDate(jsonObject.getString(KEY_EXPIRE_DATE));
                }
                if (jsonObject.has(KEY_ISSUE_DATE))
                {
                    setIssueDate(jsonObject.getString(KEY_ISSUE_DATE));
                }



                setDueAmount(jsonObject.getString(KEY_DUE_AMOUNT));

                if (jsonObject.has(KEY_PAYMENT_RANGE))
                {
                    // A new list is built on each call, so earlier ranges are replaced and are not
                    // merged.
                    List<PaymentRange> paymentRangeVector = new ArrayList<PaymentRange>();
                    JSONArray paymentRangeJSONArray = jsonObject.getJSONArray(KEY_PAYMENT_RANGE);
                    for (int i = 0; i < paymentRangeJSONArray.length(); i++)
                    {
                        JSONObject paymentRangeJSONObject = paymentRangeJSONArray.getJSONObject(i);
                        PaymentRange paymentRange = new PaymentRange();
                        paymentRange.fromJSON(paymentRangeJSONObject);
                        paymentRangeVector.add(paymentRange);
                    }
                    setPaymentRange(paymentRangeVector);
                }
            }
            else if(getPmtType().equals("PREP") || getPmtType().equals("VOCH"))
            {
                // The slap amounts array is required for these types; getJSONArray throws if it is
                // missing.
                JSONArray slapAmountJSONArray = jsonObject.getJSONArray(KEY_SLAP_AMOUNTS);
                List<String> slapAmountStringArray = new ArrayList<String>();
                for (int i = 0; i < slapAmountJSONArray.length(); i++)
                {
                    // Each entry must parse as a double, or NumberFormatException is thrown. Zero
                    // and negative amounts are dropped; for example, ["0","10","25"] keeps
                    // ["10","25"].
                    double amount = Double.parseDouble(slapAmountJSONArray.getString(i));
                    if(amount>0)
                    {
                        // The string is read again and stored as given, so the kept amount keeps
                        // its original text and is not the parsed double.
                        slapAmountStringArray.add(slapAmountJSONArray.getString(i));
                    }
                }
                setSlapAmounts(slapAmountStringArray);

                if (jsonObject.has(KEY_SLAP_RANGES))
                {
                    List<SlapRange> slapRangeVector = new ArrayList<SlapRange>();
                    JSONArray slapRangeJSONArray = jsonObject.getJSONArray(KEY_SLAP_RANGES);
                    for (int i = 0; i < slapRangeJSONArray.length(); i++)
                    {
                        JSONObject slapRangeJSONObject = slapRangeJSONArray.getJSONObject(i);
                        SlapRange slapRange = new SlapRange();
                        slapRange.fromJSON(slapRangeJSONObject);
                        slapRangeVector.add(slapRange);
                    }
                    setSlapRanges(slapRangeVector);
                }
            }
            if (jsonObject.has(KEY_BILL_EXTRA_BILLING_ACCOUNT_VALUES))
            {
                // Assigns the field directly, which has the same effect as calling
                // setExtraBillingAcctValues.
                extraBillingAcctValues = new ComplexBillingAccountValues();
                extraBillingAcctValues.fromJSON(jsonObject.getJSONObject(KEY_BILL_EXTRA_BILLING_ACCOUNT_VALUES));
            }

            if (jsonObject.has(KEY_ORIGINAL_AMOUNT))
            {
                setOriginalAmt(jsonObject.getString(KEY_ORIGINAL_AMOUNT));
            }

            if (jsonObject.has(KEY_ORIGINAL_CURRENCY))
            {
                setOriginalCurrency(jsonObject.getString(KEY_ORIGINAL_CURRENCY));
            }

            if (jsonObject.has(KEY_EXCHANGE_RATE))
            {
                setExchangeRate(jsonObject.getString(KEY_EXCHANGE_RATE));
            }
        }
    }


    /**
     * Required by JSONable; a Bill always returns null here.
     */
    @Override
    public String getCode()
    {
        return null;
    }

}
