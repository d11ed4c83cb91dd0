/*
 * Holds one payable bill together with the user's payment inputs as plain public fields, so list
 * rows and screens can read and change them directly. Amounts, fees and tips are kept as strings
 * exactly as entered. The three constructors fill progressively larger subsets of the fields and
 * leave the rest null or at their declared defaults.
 */
package com.selvetor.android.mwallet2.customviews;

import com.selvetor.android.mwallet2.biller.Bill;

import java.io.Serializable;

public class ListItemWrapper implements Serializable {
	/**
	 * The fixed serial id keeps already serialized wrappers readable; because bill is a
	 * non-transient field, a non-null Bill must itself be serializable or serialization fails.
	 */
	private static final long serialVersionUID = 5414202573522270197L;
	public Bill bill;
    public String purchaseReference1;   /// Reference for the transaction
    public String purchaseReference2;     // Reference label for the reference
    public String purchaseCorrelationID;
    public boolean isMarkedToPay = false;  // whether is marked to pay
    public String enteredAmount;  // any entered amount by the user
    public String fees;
    public String tips;
    public String convenienceFees;
    public String networkID;
    public String networkType;
    public String qrCode;
    public String merchantName;
    public String requestCode;
    public String reason;
	public String nationalID;
	public boolean isValidAmount;
	public String errorString;
	public boolean isBillable = true;
    public ListItemWrapper(){

    }

    public ListItemWrapper(Bill bill,String enteredAmount,String fees){
        this.bill=bill;
        this.enteredAmount=enteredAmount;
        this.fees=fees;
    }

    /**
     * The merchant bill number goes into purchaseReference1 and the reference label into
     * purchaseReference2.
     */
    public ListItemWrapper(Bill bill,String enteredAmount,String fees,String merchentBillNumber,String refernceLabel){
        this.bill=bill;
        this.enteredAmount=enteredAmount;
        this.fees=fees;
        this.purchaseReference1 = merchentBillNumber;
        this.purchaseReference2 = refernceLabel;
    }
    
    /**
     * Parameter order differs from field order: networkType comes before networkID here, so
     * swapping them at a call site still compiles.
     */
    public ListItemWrapper(Bill bill,String enteredAmount,String fees,String tips,String convenienceFees,String purchaseCorrelationID,String purchaseReference1,String purchaseReference2,String networkType, String networkID,String qrCode,String merchantName){
        this.bill=bill;
        this.enteredAmount=enteredAmount;
        this.fees=fees;
        this.tips = tips;
        this.convenienceFees = convenienceFees;
        this.purchaseCorrelationID = purchaseCorrelationID;
        this.purchaseReference1 = purchaseReference1;
        this.purchaseReference2 = purchaseReference2;
        this.networkType=networkType;
        this.networkID=networkID;
        this.qrCode=qrCode;
        this.merchantName=merchantName;
    }


}
