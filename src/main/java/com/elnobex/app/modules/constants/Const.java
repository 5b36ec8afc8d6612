/*
 * Shared string keys and values, plus one Android API level, exposed as interface constants so any
 * class can refer to them by name. Each value is a compile-time constant, so it is copied into
 * every class that uses it, and changing one means rebuilding those classes too. Several names
 * share one value, and some values differ from their names in spelling or case, so matching must
 * go by the value.
 */
package com.elnobex.app.modules.constants;

/**
 * Fields of an interface are implicitly public, static and final, so the explicit modifiers change
 * nothing, and an implementing class can use the names unqualified.
 */
public interface Const {

	// Settings constants

	public static final String NAME = "name";
	/**
	 * String.equals is case-sensitive, so a key must be written exactly as it is here, camelCase
	 * included.
	 */
	public static final String TYPE = "type";
	public static final String CONTENT = "content";
	public static final String ID = "id";
	public static final String TITLE = "title";
	public static final String DESCRIPTION = "description";
	public static final String TIMESTAMP = "timestamp";
	public static final String CATEGORIES = "categories";
	public static final String CATEGORY = "category";
	public static final String LINK = "link";
	public static final String PHOTOS = "photos";
	public static final String IMAGES = "images";
	public static final String MOSAIC = "mosaic";
	/**
	 * These four values are all lowercase, while the values after them are capitalised and some
	 * contain spaces; an equals check matches only the exact text.
	 */
	public static final String NOTTE = "notte";
	public static final String SERA = "sera";
	public static final String POMERIGGIO = "pomeriggio";
	public static final String MATTINA = "mattina";
	public static final String COPERTO = "Coperto";
	public static final String SERENO = "Sereno";
	public static final String PIOGGIA = "Pioggia";
	public static final String NUBI_SPARSE = "Nubi sparse";
	public static final String NEBBIA = "Nebbia";
	public static final String TEMPORALE = "Temporale";
	public static final String POCO_NUVOLOSO = "Poco nuvoloso";
	public static final String SOLE_CALDO = "Sole e caldo";
	public static final String PIOGGIA_DEBOLE = "Pioggia debole";
	public static final String NEVE = "Neve";
	public static final String NEVE_SCHIARITE = "Neve e schiarite";
	public static final String PIOGGIA_NEVE = "Pioggia mista a neve";
	public static final String PIOGGIA_SCHIARITE = "Pioggia e schiarite";
	public static final String PIOGGIA_NEVE_SCHIARITE = "Pioggia mista a neve e schiarite";

	/**
	 * IMAGE_BEFORE and IMAGE_AFTER are plain lowercase words, while the two URL keys use camelCase
	 * with "Url".
	 */
	public static final String IMAGE_BEFORE = "before";
	public static final String IMAGE_AFTER = "after";
	public static final String IMAGEURL = "imageUrl";
	public static final String THUMBNAILURL = "thumbnailUrl";

	public static final String HIDELABEL = "hideLabel";

	public static final String ACTIVITIES = "activities";
	public static final String ENDTIME = "endTime";
	public static final String STARTTIME = "startTime";
	public static final String POI_LIST = "poiList";
	public static final String DATETIME = "datetime";
	public static final String TIME = "time";
	public static final String DATE = "date";

	public static final String DAY = "day";
	public static final String WEEK_DAY_MON = "mon";
	public static final String WEEK_DAY_TUE = "tue";
	public static final String WEEK_DAY_WED= "wed";
	public static final String WEEK_DAY_THU = "thu";
	public static final String WEEK_DAY_FRI = "fri";
	public static final String WEEK_DAY_SAT = "sat";
	public static final String WEEK_DAY_SUN = "sun";
	public static final String EMAIL = "email";
	public static final String LABEL = "label";
	public static final String DAYS = "days";
	public static final String FIELDS = "fields";

	public static final String TEXT = "text";
	public static final String COLOR = "color";
	public static final String CAPTION = "caption";
	public static final String IMAGE = "image";
	/**
	 * The value is the full word, even though the constant's name drops a letter.
	 */
	public static final String THUMBNAL = "thumbnail";
	/**
	 * Holds the same value as THUMBNAL.
	 */
	public static final String THUMBNAIL = THUMBNAL;

	/**
	 * Uses an underscore, unlike the camelCase keys around it.
	 */
	public static final String WEBPAGE = "web_page";
	public static final String CHAT = "chat";
	public static final String PHOTO = "photo";

	public static final String DEFAULT_VALUE = "defaultValue";
	public static final String MAIN = "main";
	public static final String CHILDREN = "children";
	public static final String PASSWORD = "password";
	public static final String GENERAL = "general";
	public static final String MAP = "map";


    /**
     * All lowercase with no separator, so "staticText" would not match.
     */
    public static final String STATIC_TEXT = "statictext";

	/**
	 * Uppercase values; FORM_ACTION_METHOD_POST and FORM_ACTION_METHOD_GET hold the lowercase
	 * forms, so the two pairs are not equal under equals.
	 */
	public static final String POST = "POST";
	public static final String GET = "GET";


	public static final String DATELIST = "dateList";
	public static final String LIST = "list";
	public static final String IDENTIFIER = "identifier";

	
	public static final String DATEDETAIL = "dateDetail";

    public static final String GPS = "gps";

	public static final String PLACEHOLDER = "placeholder";
	public static final String OPTION_LIST = "optionList";
	public static final String REQUIRED = "required";

    /**
     * FORM and FORM_ACTION_TYPE_FORM hold the same value, so a check on the value cannot tell
     * which one was meant.
     */
    public static final String FORM = "form";

    public static final String FORM_SINGLE_LAYOUT = "singlestep";
    public static final String FORM_MULTI_LAYOUT = "multistep";
    public static final String CALL = "call";
    /**
     * The value is "emailselection", which differs from the constant's name.
     */
    public static final String EMAIL_SELECT = "emailselection";
    public static final String SELECT = "select";
    public static final String TIMEDETAIL = "timeDetail";
    public static final String FORM_ACTION_TYPE_MAIL = "mail";
    public static final String FORM_ACTION_TYPE_FORM = "form";
    public static final String FORM_ACTION_METHOD_POST = "post";
    public static final String FORM_ACTION_METHOD_GET = "get";
    public static final String TEXTAREA = "textarea";
	public static final String DETAILS =  "details";
	public static final String DETAILS_IMG = "details_img";
	public static final String DAY_ACTIVITIES ="dayActivities";
	public static final String MULTILOCATOR = "multilocator";
	/**
	 * The value is "checkboxlist", not a form of the constant's name.
	 */
	public static final String CHECKBOX_MULTI="checkboxlist";
	public static final String CHECKBOX = "checkbox";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String COLLAGE = "collage";
	public static final String COVER = "cover";
	public static final String ROUTES = "routes";
	/**
	 * Uses "URL" in capitals, while IMAGEURL and THUMBNAILURL use "Url", so these keys differ by
	 * case.
	 */
	public static final String FILE_URL = "fileURL";
	public static final String ROUTES_LIST = "routesList";
	/**
	 * The only constant that is not a String: the integer API level that Android assigns to
	 * JELLY_BEAN, read from the SDK at compile time.
	 */
	public static final int SYSTEM_VERSION_SDK = android.os.Build.VERSION_CODES.JELLY_BEAN;
	public static final String DARK = "dark";
	public static final String IMAGE_LIST = "imageList";

    public static final String SUBTITLE = "subtitle";

    public static final String PAGES = "pages";
}
