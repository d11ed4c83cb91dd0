/*
 * Caches the billers returned by the controller's REP proxy in lookup tables, and computes the fee
 * for an amount from a biller's fee tiers. loadBillers builds every table in one pass over the
 * biller list. Each list method calls it first, and listServices, listServicesShortcut and
 * listBillers clear the cache and reload once when their data is missing. Fee calculation runs
 * getFeesAmount, then getCorrectTierByAmount, getFinancialTransactionsFees2ByBTC and
 * getBillerByBTC, then checkTierDate and calculateFeesUsingTier. All state lives on the one shared
 * instance.
 */
package com.selvetor.android.mwallet2.biller;

import com.selvetor.android.mwallet2.controllers.Controller;
import com.selvetor.android.mwallet2.error.ApplicationContextException;
import com.selvetor.android.mwallet2.service.Service;
import com.selvetor.android.mwallet2.utils.MyFawryUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * 
 * This class is responsible for managing the rep caches
 */
public class BillerManager {

	/**
	 * Map containing the key as the service type as returned from the REP and
	 * the value as list of biller IDs
	 */
	private Hashtable<String, List<String>> billersMap;

	/**
	 * Map containing the key as the integration code (Biller ID + _ +
	 * ServiceType) and the value a list of biller classes
	 */
	private Hashtable<String, List<Biller>> btcsMap;
	/**
	 * Map containing the key as the BTC and the value is the Biller object,
	 * checked first when looking up a biller by BTC
	 */
	private Hashtable<String, Biller> excludedBTCs;
	/**
	 * Map containing the key as the integration code (Biller ID + _ +
	 * ServiceType) and the value as the biller info (icon, name, service type
	 * and biller ID)
	 */
	private Hashtable<String, BillerInfo> billersNameMap;
	/**
	 * Map containing the service type as a key and the service label as a
	 * value
	 */
	private Hashtable<String, String> servicesNameMap;

	/**
	 * Created on the first getInstance call and reused afterwards, so every caller shares the same
	 * caches.
	 */
	private static BillerManager instance;

	/**
	 * One Service per distinct service type, in the order each type first appears in the biller
	 * list.
	 */
	private List<Service> sortedService;

	/**
	 * The biller list as returned by inquireBillers; the BTC and ID lookups scan it directly.
	 */
	private List<Biller> billers;

	private static final String KEY_BILLER_ICONS_MAP = "biller_icon_maps";
	private static final String KEY_OLD_SERVICES = "services";
	private static final String KEY_OLD_BILLER = "biller";
	private static final String KEY_SERVICES_ICONS_MAP = "services_icon_maps";

	/**
	 * Private constructor for singleton class
	 */
	private BillerManager() {
	}

	/**
	 * Return the single instance for the biller manager
	 * 
	 * @return biller manager instance
	 */
	public static BillerManager getInstance() {
		// Lazy creation: nothing is loaded here, so callers still depend on loadBillers filling
		// the tables.
		if (instance == null) {
			instance = new BillerManager();
		}

		return instance;
	}

	public Hashtable<String, BillerInfo> getBillersNameMap() {
		return billersNameMap;
	}

	public boolean loadBillers() throws ApplicationContextException {
		boolean result = true;
		// Rebuilds only when one of the three maps is null, which is the state before the first
		// load and after resetREPCache. Returns true when it rebuilt and false when the cache was
		// already present.
		if (billersMap == null || btcsMap == null || billersNameMap == null) {
			// Every table is replaced rather than cleared, so lists handed out earlier keep their
			// old contents.
			billers = Controller.getInstance().getRepProxy().inquireBillers();
			billersMap = new Hashtable<String, List<String>>();
			btcsMap = new Hashtable<String, List<Biller>>();
			excludedBTCs = new Hashtable<String, Biller>();
			servicesNameMap = new Hashtable<String, String>();
			billersNameMap = new Hashtable<String, BillerInfo>();
			sortedService = new ArrayList<Service>();

			for (int i = 0; i < billers.size(); i++) {
				Biller currentBiller = billers.get(i);
				String billersMapKey = currentBiller.getServiceType();
				// Key example: biller ID "12" with service type "3" gives "12_3". btcsMap and
				// billersNameMap both use this key.
				String btcMapKey = currentBiller.getBillerId() + "_"
						+ currentBiller.getServiceType();

				List<String> billerVector;

				if (billersMap.containsKey(billersMapKey)) {
					billerVector = billersMap.get(billersMapKey);
				} else {
					billerVector = new ArrayList<String>();
				}

				// A biller ID is listed once per service type, in first-seen order, however many
				// bill types it has.
				if (!billerVector.contains(currentBiller.getBillerId())) {
					billerVector.add(currentBiller.getBillerId());
				}

				billersMap.put(billersMapKey, billerVector);

				List<Biller> btcsVector;

				if (btcsMap.containsKey(btcMapKey)) {
					btcsVector = btcsMap.get(btcMapKey);
				} else {
					btcsVector = new ArrayList<Biller>();
				}
				if (!btcsVector.contains(currentBiller)) {
					btcsVector.add(currentBiller);
				}

				btcsMap.put(btcMapKey, btcsVector);

				// Only the first biller of a service type creates its Service entry.
				// servicesNameMap is still overwritten, so the last biller's service name wins
				// there.
				if (!servicesNameMap.containsKey(currentBiller.getServiceType())) {
					Service service = new Service();
					service.setServiceName(currentBiller.getServiceName());
					service.setServiceType(currentBiller.getServiceType());
					service.setServiceIcon(currentBiller.getServiceIcon());
					sortedService.add(service);
				}

				servicesNameMap.put(currentBiller.getServiceType(),
						currentBiller.getServiceName());

				BillerInfo billerInfo = new BillerInfo(
						currentBiller.getBillerIcon(),
						currentBiller.getBillerName(), btcMapKey);
				billerInfo.setServiceType(currentBiller.getServiceType());
				billerInfo.setBillerId(currentBiller.getBillerId());

				// Both branches store the entry, so a later biller with the same key replaces the
				// earlier BillerInfo.
				if (billersNameMap.containsKey(btcMapKey)) {
					billersNameMap.put(btcMapKey, billerInfo);
				} else {
					billerInfo.setBillerName(currentBiller.getBillerName());

					billersNameMap.put(btcMapKey, billerInfo);
				}
			}
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	public List<Service> listServices() throws ApplicationContextException {
		// When the maps are still present this call rebuilds nothing and the cached list is
		// reused.
		loadBillers();
		List<Service> sortedService = null;
		if (this.sortedService == null) {
			resetREPCache(false);
			loadBillers();
		}
		if (this.sortedService != null && !this.sortedService.isEmpty()) {
			sortedService = new ArrayList<Service>();
			for (Service service : this.sortedService) {
				// Service type "0" is left out here and is the only type listServicesShortcut
				// returns. The result is null, not an empty list, when no services are cached.
				if (!service.getServiceType().equals("0")) {
					sortedService.add(service);
				}
			}
		}
		return sortedService;
	}

	public List<Service> listServicesShortcut()
			throws ApplicationContextException {
		loadBillers();
		List<Service> sortedService = null;
		if (this.sortedService == null) {
			resetREPCache(false);
			loadBillers();
		}
		if (this.sortedService != null && !this.sortedService.isEmpty()) {
			sortedService = new ArrayList<Service>();
			for (Service service : this.sortedService) {
				if (service.getServiceType().equals("0")) {
					sortedService.add(service);
				}
			}
		}
		return sortedService;
	}

	public List<String> listBillers(String serviceCode)
			throws ApplicationContextException {
		loadBillers();
		List<String> billersVector = billersMap.get(serviceCode);

		// A missing service code triggers one forced reload; if the code is still unknown, null is
		// returned.
		if (billersVector == null) {
			resetREPCache(false);
			loadBillers();
			billersVector = billersMap.get(serviceCode);
		}
		return billersVector;
	}

	public void resetREPCache(boolean userForced)
			throws ApplicationContextException {
		// The controller's cache is cleared first, so the next loadBillers fetches a fresh list.
		// Nulling the three maps is what makes loadBillers rebuild.
		Controller.getInstance().resetREPCache(userForced);

		billersMap = null;
		btcsMap = null;
		billersNameMap = null;
	}

	public List<Biller> listBTCs(String serviceType, String billerId,
			List<String> excludedBtcs) throws ApplicationContextException {
		loadBillers();

		List<Biller> finalBillers = null;

		// Without both a service type and a biller ID, every cached biller is a candidate.
		// Otherwise the "billerId_serviceType" key must exist, because its list is passed straight
		// to addAll.
		if (serviceType == null || billerId == null) {
			finalBillers = new ArrayList<Biller>();
			finalBillers.addAll(billers);
		} else {
			finalBillers = new ArrayList<Biller>();
			String billersKey = billerId + "_" + serviceType;
			finalBillers.addAll(btcsMap.get(billersKey));
		}

		if (finalBillers != null) {
			for (Iterator<Biller> itrator = finalBillers.iterator(); itrator
					.hasNext();) {
				Biller biller = itrator.next();
				// excludedBtcs must not be null. Each bill type code is compared in its string
				// form, so "105" removes a biller whose code is 105.
				if (excludedBtcs
						.contains(String.valueOf(biller.getBillTypeCode()))) {
					itrator.remove();
				}

			}
		}

		return finalBillers;
	}

	/**
	 * Returns the biller for the given bill type code; only the first code of
	 * a comma separated list is used.
	 * 
	 * @param btc
	 *            bill type code
	 * @return the matching biller or null
	 */
	public Biller getBillerByBTC(String btc) {
		if (btc != null) {
			if (btc.contains(",")) {
				// Example: "105,106" is reduced to "105".
				btc = btc.split(",")[0];
			}
			if (excludedBTCs != null && excludedBTCs.containsKey(excludedBTCs)) {
				return excludedBTCs.get(btc);
			} else if (billers != null) {
				// Linear scan; the first biller whose bill type code, as a string, equals btc is
				// returned.
				for (int i = 0; i < billers.size(); i++) {
					Biller biller = billers.get(i);
					if (btc.equals("" + biller.getBillTypeCode())) {
						return biller;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the biller with the given ID.
	 * 
	 * @param billerId
	 *            biller ID
	 * @return the matching biller or null
	 */
	public Biller getBillerById(String billerId) {
		if (billerId != null) {
			if (billers != null) {
				for (int i = 0; i < billers.size(); i++) {
					Biller biller = billers.get(i);
					if (billerId.equals(biller.getBillerId())) {
						return biller;
					}
				}
			}
		}
		return null;
	}

	/**
	 * This function returns the fees amount for the biller
	 * 
	 * @param totalAmount
	 *            total amount
	 * @param btc
	 *            biller type code
	 * @return fees amount
	 */
	public String getFeesAmount(double totalAmount, int decimal, String btc,
			Bill bill) {
		String feesAmount = null;
		// An amount of -1 makes the method return null without looking at any tier.
		if (totalAmount != -1) {
			Vector<Tier> tears = getCorrectTierByAmount(totalAmount, btc);
			if (tears != null && !tears.isEmpty()) {
				Tier mostDateMatchedTear = null;
				Tier withOutDateMatchedTear = null;
				// With several matching tiers, a currently valid tier with both dates wins at
				// once. Otherwise the last valid tier with only one date is used, or failing that,
				// the last tier with no dates. Example: tiers A (both dates, expired), B (start
				// only, started) and C (no dates) give B.
				if (tears.size() != 1) {
					for (int i = 0; i < tears.size(); i++) {
						Tier selectedTear = tears.elementAt(i);
						if (selectedTear.getExpiryDate() != null
								&& selectedTear.getStartDate() != null) {
							if (checkTierDate(selectedTear)) {
								feesAmount = calculateFeesUsingTier(
										selectedTear, totalAmount, decimal);
								break;
							}
						} else if ((selectedTear.getStartDate() != null || selectedTear
								.getExpiryDate() != null)
								&& checkTierDate(selectedTear)) {
							mostDateMatchedTear = selectedTear;
						} else if (selectedTear.getStartDate() == null
								&& selectedTear.getExpiryDate() == null) {
							withOutDateMatchedTear = selectedTear;
						}
					}
					if (feesAmount == null) {
						if (mostDateMatchedTear != null
								|| withOutDateMatchedTear != null) {
							if (mostDateMatchedTear != null) {
								feesAmount = calculateFeesUsingTier(
										mostDateMatchedTear, totalAmount,
										decimal);
							} else {
								feesAmount = calculateFeesUsingTier(
										withOutDateMatchedTear, totalAmount,
										decimal);
							}
						}
					}
				} else {
					// A single matching tier is used only if its dates pass checkTierDate.
					Tier selectedTear = tears.elementAt(0);
					if (checkTierDate(selectedTear)) {
						feesAmount = calculateFeesUsingTier(selectedTear,
								totalAmount, decimal);
					}
				}
			}
			// With no usable tier, the bill's own fee for the amount is used, then zero rounded to
			// the given decimals.
			if (feesAmount == null) {
				if (bill != null) {
					feesAmount = bill.getFeesAmount("" + totalAmount);
					if (feesAmount == null) {
						feesAmount = MyFawryUtils.round(0.0, decimal);
					}
				} else {
					feesAmount = MyFawryUtils.round(0.0, decimal);
				}
			}
			// The result must parse as a double; it is rounded again with the caller's decimal
			// count.
			feesAmount = MyFawryUtils.round(Double.parseDouble(feesAmount),
					decimal);
		}
		return feesAmount;
	}

	/**
	 * 
	 * This method to calculate fees amount according to the passing tier
	 */
	private String calculateFeesUsingTier(Tier selectedTear, double totalAmount,
			int decimal) {
		double fixedAmount = 0;
		double percentAmount = 0;
		if (selectedTear.getFixedAmount() != null) {
			fixedAmount = selectedTear.getFixedAmount().getValue();
			// A currency on the fixed amount replaces the caller's decimal count with the second
			// element returned by parseCurrencyString.
			if (selectedTear.getFixedAmount().getCurrency() != null) {
				decimal = Integer.parseInt(MyFawryUtils
						.parseCurrencyString(
								selectedTear.getFixedAmount().getCurrency())[1]);
			}
		}
		if (selectedTear.getPercent() != null) {
			// The percent value is multiplied in directly, so 0.01 means one percent. Example:
			// total 200 and 0.01 give 2; a minimum of 5 lifts it to 5; a fixed amount of 1 makes
			// 6. A minimum or maximum of -1 means that bound is not applied.
			percentAmount = totalAmount * (selectedTear.getPercent().getValue());
			if (selectedTear.getPercent().getMinAmt() != -1) {
				if (percentAmount < selectedTear.getPercent().getMinAmt()) {
					percentAmount = selectedTear.getPercent().getMinAmt();
				}
			}
			if (selectedTear.getPercent().getMaxAmt() != -1) {
				if (percentAmount > selectedTear.getPercent().getMaxAmt()) {
					percentAmount = selectedTear.getPercent().getMaxAmt();
				}
			}
		}
		double fees = (fixedAmount + percentAmount);
		return MyFawryUtils.round(fees, decimal);
	}

	/**
	 * Checks whether today lies within the tier's start and expiry dates; a
	 * missing date is not checked.
	 */
	private boolean checkTierDate(Tier selectedTear) {
		// A null tier is never valid.
		boolean result = false;
		if (selectedTear != null) {
			boolean afterStartDate = false;
			boolean beforeEndDate = false;
			Date currentDate = new Date();
			if (selectedTear.getStartDate() != null) {
				Date parsedStartDate = MyFawryUtils.parseStringToDate(selectedTear
						.getStartDate());
				// Only a result of -1 for the start date, or 1 for the expiry date, sets the flag;
				// any other result leaves it false.
				if (MyFawryUtils
						.compareTwoDate(parsedStartDate, currentDate) == -1) {
					afterStartDate = true;
				} else {
					afterStartDate = false;
				}
			}
			if (selectedTear.getExpiryDate() != null) {
				Date parsedEndDate = MyFawryUtils.parseStringToDate(selectedTear
						.getExpiryDate());
				if (MyFawryUtils.compareTwoDate(parsedEndDate, currentDate) == 1) {
					beforeEndDate = true;
				} else {
					beforeEndDate = false;
				}
			}
			// Every date that is present must pass; a tier with no dates always passes.
			if ((afterStartDate && beforeEndDate)
					|| (selectedTear.getStartDate() == null && beforeEndDate)
					|| (selectedTear.getExpiryDate() == null && afterStartDate)
					|| (selectedTear.getExpiryDate() == null && selectedTear
							.getStartDate() == null)) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * This method to get the tiers whose amount range matches the given amount
	 * for fees calc.
	 * 
	 * @param amount
	 * @param btc
	 * @return matching tiers
	 */
	private Vector<Tier> getCorrectTierByAmount(double amount, String btc) {
		Vector<Tier> correctTears = new Vector<Tier>();
		Fees fees = getFinancialTransactionsFees2ByBTC(btc);
		if ((fees != null) && (fees.getTiers() != null)) {
			for (int i = 0; i < fees.getTiers().size(); i++) {
				Tier tierObj = ((Tier) fees.getTiers().elementAt(i));
				// -1 marks an open bound. With both bounds, only a validateNumberByRange result of
				// 0 counts as a match. With one bound, the comparison is strict: a lower bound of
				// 100 rejects exactly 100. A tier with both bounds at -1 never matches.
				if (tierObj.getLowerAmount() != -1
						&& tierObj.getUpperAmount() != -1) {
					if (MyFawryUtils.validateNumberByRange(""
							+ tierObj.getLowerAmount(), ""
							+ tierObj.getUpperAmount(), "" + amount) == 0) {
						correctTears.addElement(tierObj);
					}
				} else if (tierObj.getLowerAmount() != -1) {
					if (tierObj.getLowerAmount() < amount) {
						correctTears.addElement(tierObj);
					}
				} else if (tierObj.getUpperAmount() != -1) {
					if (tierObj.getUpperAmount() > amount) {
						correctTears.addElement(tierObj);
					}
				}
			}
		}

		return correctTears;

	}

	/**
	 * Null when no biller has this BTC; the lookup scan runs twice when one does.
	 */
	private Fees getFinancialTransactionsFees2ByBTC(String btc) {
		return getBillerByBTC(btc) == null ? null
				: getBillerByBTC(btc).getFees();
	}

	public List<String> splitBtcs(String excludedBtcs) {
		List<String> btcs = new ArrayList<String>();
		// A null string gives an empty list. Example: "10,20" gives "10" and "20"; an empty token
		// in the middle, as in "1,,2", is kept, while trailing empty tokens are dropped by split.
		if (excludedBtcs != null) {
			String[] btcTokens = excludedBtcs.split(",");
			for (String btcToken : btcTokens) {
				btcs.add(btcToken);
			}
		}
		return btcs;
	}


}
