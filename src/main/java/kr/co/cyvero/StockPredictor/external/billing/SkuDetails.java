package kr.co.cyvero.StockPredictor.external.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-app billing API에서 제공하는 응답객체 입니다.
 *
 */
public class SkuDetails {
	
	private final String sku;
	private final String type;
	private final String price;
	private final long priceAmountMicros;
	private final String priceCurrencyCode;
	private final String title; 
	private final String description;
	private final String json; 
	/**
	 * This is the caller-supplied type, separate from the "type" field read from the JSON.
	 */
	private final String itemType;
	
	public SkuDetails(String jsonSkuDetails) throws JSONException {
		// itemType defaults to "inapp".
		this("inapp", jsonSkuDetails);
	}

	public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
		this.itemType = itemType;
		json = jsonSkuDetails;
		// Only malformed JSON throws. Missing fields become "" or 0 through the opt* calls.
		JSONObject o = new JSONObject(json);
		sku = o.optString("productId");
		type = o.optString("type");
		price = o.optString("price");
		// Price in micro-units, so 1,000,000 equals one currency unit. For example, 1.99 is
		// 1990000.
		priceAmountMicros = o.optLong("price_amount_micros");
		priceCurrencyCode = o.optString("price_currency_code");
		title = o.optString("title");
		description = o.optString("description");
	}

	/**
	 * 구매 가능한 아이템 설명입니다.
	 * 
	 * @return Description of the item
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * 구매 가능한 아이템 가격입니다.
	 * 
	 * @return Price of the item
	 */
	public String getPrice() {
		return price;
	}

	/**
	 * 마이크로 단위로 기록된 아이템 가격입니다.
	 * 
	 * @return Price in micro-units
	 */
	public long getPriceAmountMicros() {
		return priceAmountMicros;
	}

	/**
	 * 가격의 통화코드입니다.
	 * 
	 * @return Currency code for price.
	 */
	public String getPriceCurrencyCode() {
		return priceCurrencyCode;
	}

	/**
	 * 구매 가능한 아이템의 고유 ID입니다.
	 * 
	 * @return Product ID of the item
	 */
	public String getSku() {
		return sku;
	}
	

	/**
	 * 구매 가능한 아이템의 명칭입니다.
	 * 
	 * @return Title of the item
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 아이템의 유형입니다.
	 * 
	 * @return Product type
	 */
	public String getType() {
		return type;
	}

	@Override
	public String toString() {
		// Shows the raw JSON as it was received.
		return "SkuDetails:" + json;
	}
}
