/*
 * Holds one product as a flat set of fields that Gson maps to and from JSON. Each annotated field
 * is bound to the key in its @SerializedName, not to its Java name. Apart from product_id and
 * size_id, every mapped value is a String, so prices, tax and calories travel as text and a caller
 * doing arithmetic must parse them first. Getters and setters read or write their field directly,
 * with no checks or defaults. toString prints every field for logging.
 */
package com.bellevan.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import okhttp3.MultipartBody;

public class MProductDTO {

	private long product_id;

	public long getProduct_id() {
		return product_id;
	}

	public void setProduct_id(long product_id) {
		this.product_id = product_id;
	}

	@SerializedName(value = "name")
	@Expose
	private String name;

	public String getName() {
		return name ;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The JSON key is "sku" while the Java name is product_sku. Renaming the field does not affect
	 * Gson, but changing the annotation value breaks the mapping in both directions.
	 */
	@SerializedName(value = "sku")
	@Expose
	private String product_sku;

	public String getProduct_sku() {
		return product_sku;
	}

	public void setProduct_sku(String product_sku) {
		this.product_sku = product_sku;
	}

	@SerializedName(value = "category_id")
	@Expose
	private String category_id;

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	@SerializedName(value = "brand_id")
	@Expose
	private String brand_id;

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	/**
	 * This flag is kept as text like the quantities in this class, and nothing converts or
	 * validates it on set or get. It is null when the key was absent or null in the JSON.
	 */
	@SerializedName(value = "in_stock")
	@Expose
	private String in_stock;

	public String getIn_stock() {
		return in_stock;
	}

	public void setIn_stock(String in_stock) {
		this.in_stock = in_stock;
	}

	@SerializedName(value = "volume")
	@Expose
	private String volume;

	public String getVolume() {
		return volume;
	}


	public void setVolume(String volume) {
		this.volume = volume;
	}

	@SerializedName("weight")
	@Expose
	private String weight;

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	@SerializedName(value = "serving_size")
	@Expose
	private String serving_size;

	public String getServing_size() {
		return serving_size;
	}

	public void setServing_size(String serving_size) {
		this.serving_size = serving_size;
	}

	@SerializedName(value = "preparation_time")
	@Expose
	private String preparation_time;

	public String getPreparation_time() {
		return preparation_time;
	}

	public void setPreparation_time(String preparation_time) {
		this.preparation_time = preparation_time;
	}

	@SerializedName(value = "calories")
	@Expose
	private String calories;

	public String getCalories() {
		return calories;
	}

	public void setCalories(String calories) {
		this.calories = calories;
	}

	@SerializedName(value = "description")
	@Expose
	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The price stays a String, so Gson copies whatever text or number the JSON holds without
	 * rounding it. Turning it into a number is left to the caller.
	 */
	@SerializedName(value = "base_price")
	@Expose
	private String base_price;

	public String getBase_price() {
		return base_price;
	}

	public void setBase_price(String base_price) {
		this.base_price = base_price;
	}

	@SerializedName(value = "bar_code")
	@Expose
	private String bar_code;

	public String getBar_code() {
		return bar_code;
	}

	public void setBar_code(String bar_code) {
		this.bar_code = bar_code;
	}

	@SerializedName(value = "tax_percentage")
	@Expose
	private String tax_percentage;

	public String getTax_percentage() {
		return tax_percentage;
	}

	public void setTax_percentage(String tax_percentage) {
		this.tax_percentage = tax_percentage;
	}

	@SerializedName(value = "external_item_code")
	@Expose
	private String external_item_code;

	public String getExternal_item_code() {
		return external_item_code;
	}

	public void setExternal_item_code(String external_item_code) {
		this.external_item_code = external_item_code;
	}

	@SerializedName(value = "image_description")
	@Expose
	private String image_description;

	public String getImage_description() {
		return image_description;
	}

	public void setImage_description(String image_description) {
		this.image_description = image_description;
	}

	/**
	 * Key "image_description1" feeds image_chilli, and the keys numbered 1 to 3 map in order to
	 * chilli, healthy and vegetarian. Swapping these annotation values would swap the stored
	 * values without any error.
	 */
	@SerializedName(value = "image_description1")
	@Expose
	private String image_chilli;

	public String getImage_chilli() {
		return image_chilli;
	}

	public void setImage_chilli(String image_chilli) {
		this.image_chilli = image_chilli;
	}

	@SerializedName(value = "image_description2")
	@Expose
	private String image_healthy;

	public String getImage_healthy() {
		return image_healthy;
	}

	public void setImage_healthy(String image_healthy) {
		this.image_healthy = image_healthy;
	}

	@SerializedName(value = "image_description3")
	@Expose
	private String image_vegetarian;

	public String getImage_vegetarian() {
		return image_vegetarian;
	}
	public void setImage_vegetarian(String image_vegetarian) {
		this.image_vegetarian = image_vegetarian;
	}

	@SerializedName(value = "ingredients")
	@Expose
	private String ingredients;

	public String getIngredients() {
		return ingredients;
	}

	public void setIngredients(String ingredients) {
		this.ingredients = ingredients;
	}

	@SerializedName("product_logo")
	@Expose
	private String product_logo;

	public String getProduct_logo() {
		return product_logo;
	}

	public void setProduct_logo(String product_logo) {
		this.product_logo = product_logo;
	}

	/**
	 * The five numbered image slots are separate String fields. Any slot not set stays null, and
	 * nothing here keeps the slots in order or packs them together.
	 */
	@SerializedName("product_image_1")
	@Expose
	private String product_image_1;

	public String getProduct_image_1() {
		return product_image_1;
	}

	public void setProduct_image_1(String product_image_1) {
		this.product_image_1 = product_image_1;
	}

	@SerializedName("product_image_2")
	@Expose
	private String product_image_2;

	public String getProduct_image_2() {
		return product_image_2;
	}

	public void setProduct_image_2(String product_image_2) {
		this.product_image_2 = product_image_2;
	}

	@SerializedName("product_image_3")
	@Expose
	private String product_image_3;

	public String getProduct_image_3() {
		return product_image_3;
	}

	public void setProduct_image_3(String product_image_3) {
		this.product_image_3 = product_image_3;
	}


	@SerializedName("product_image_4")
	@Expose
	private String product_image_4;

	public String getProduct_image_4() {
		return product_image_4;
	}

	public void setProduct_image_4(String product_image_4) {
		this.product_image_4 = product_image_4;
	}


	@SerializedName("product_image_5")
	@Expose
	private String product_image_5;

	public String getProduct_image_5() {
		return product_image_5;
	}

	public void setProduct_image_5(String product_image_5) {
		this.product_image_5 = product_image_5;
	}

	/**
	 * The key "size_ids" is bound to a single int, so Gson can only read a plain JSON number here.
	 * A missing key leaves 0, which cannot be told apart from an explicit 0.
	 */
	@SerializedName(value = "size_ids")
	@Expose
	private int size_id;

	public int getSize_id() {
		return size_id;
	}

	public void setSize_id(int size_id) {
		this.size_id = size_id;
	}

	/**
	 * Holds OkHttp multipart parts for an upload request. Like product_id it has no Gson
	 * annotations. The setter stores the given list reference itself, so later changes the caller
	 * makes to that list show through the getter.
	 */
	private List<MultipartBody.Part> imagesList;

	public List<MultipartBody.Part> getImagesList() {
		return imagesList;
	}

	public void setImagesList(List<MultipartBody.Part> imagesList) {
		this.imagesList = imagesList;
	}

	@Override
	public String toString() {
		// Concatenates every field, including imagesList, whose parts print through the list's own
		// toString. Null fields appear as the text null, and string fields are wrapped in single
		// quotes without escaping.
		return "MProductDTO{" +
				"product_id=" + product_id +
				", name='" + name + '\'' +
				", product_sku='" + product_sku + '\'' +
				", category_id='" + category_id + '\'' +
				", brand_id='" + brand_id + '\'' +
				", in_stock='" + in_stock + '\'' +
				", volume='" + volume + '\'' +
				", weight='" + weight + '\'' +
				", serving_size='" + serving_size + '\'' +
				", preparation_time='" + preparation_time + '\'' +
				", calories='" + calories + '\'' +
				", description='" + description + '\'' +
				", base_price='" + base_price + '\'' +
				", bar_code='" + bar_code + '\'' +
				", tax_percentage='" + tax_percentage + '\'' +
				", external_item_code='" + external_item_code + '\'' +
				", image_description='" + image_description + '\'' +
				", image_chilli='" + image_chilli + '\'' +
				", image_healthy='" + image_healthy + '\'' +
				", image_vegetarian='" + image_vegetarian + '\'' +
				", ingredients='" + ingredients + '\'' +
				", product_logo='" + product_logo + '\'' +
				", product_image_1='" + product_image_1 + '\'' +
				", product_image_2='" + product_image_2 + '\'' +
				", product_image_3='" + product_image_3 + '\'' +
				", product_image_4='" + product_image_4 + '\'' +
				", product_image_5='" + product_image_5 + '\'' +
				", size_id=" + size_id +
				", imagesList=" + imagesList +
				'}';
	}
}
