/*
 * Runs a two-step form that loads a member's stored profile from SharedPreferences into the views,
 * lets the user edit it, and posts it as JSON to the member-info update endpoint. Editing happens
 * through text inputs, list dialogs, address pickers and date pickers. initViews fills both the
 * screen and the backing String fields. Each picker callback writes its choice into the visible
 * view and the matching field, while plain text inputs are copied into fields only by goToStepTwo
 * and submitInfo. currentStep decides what the Next button, the title buttons and the back key do:
 * step one validates and reveals the second layout, and step two validates height and weight and
 * sends the request. UpdateResultCallback handles the reply, writing the sent body back into
 * preferences on success and closing the screen with a result code.
 */
package com.evdavel.android.shopping.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evdavel.android.R;
import com.evdavel.android.db.WheelBean;
import com.evdavel.android.db.AddressDialogUtils;
import com.evdavel.android.net.ApiConstants;
import com.evdavel.android.net.CommonUris;
import com.evdavel.android.net.HttpRequest;
import com.evdavel.android.shopping.callback.BaseCallback;
import com.evdavel.android.shopping.fragment.MemberCenterFragment;
import com.evdavel.android.shopping.utils.UtilMethod;
import com.evdavel.android.shopping.utils.InputFilterUtils;
import com.evdavel.android.shopping.utils.EditTextFormChecker;
import com.evdavel.android.shopping.utils.DialogUtils;
import com.evdavel.android.util.KeyboardUtils;
import com.evdavel.android.view.datepicker.DateChooseUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener: every clickable view that initViews registers with
 * `this` is routed to onClick and told apart by view id.
 */
public class PersonInfoUpdateActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Read by onClick, goToStepTwo and onBackPressed. The value 1 shows stepOneLayout and 2 shows
	 * stepTwoLayout. Only a passing goToStepTwo sets it to 2. The back key and the left title
	 * button return it to 1 without clearing any entered values.
	 */
	private int currentStep = 1; // 1: step one, 2: step two
	private EditText firstNameInput;
	private EditText lastNameInput;
	private TextView firstNameLabel;
	private TextView lastNameLabel;
	private TextView birthdayText;
	private TextView phoneText;
	private EditText emailInput;
	private EditText qqInput;
	private EditText nicknameInput;
	private EditText sinaInput;
	private TextView idTypeText;
	private EditText idNumberInput;
	private TextView nationalityText;
	private TextView cityText;
	private EditText addressInput;
	private EditText zipCodeInput;
	private TextView rightTitleText;

	/**
	 * Two parallel lists for the ID type dialog. initViews copies the first into idTypeChoices
	 * when the default locale language is "zh" and the second otherwise. The chosen entry text
	 * itself is what gets sent as idType.
	 */
	private String[] idTypeChoicesZh = new String[] { "身份证", "护照", "港澳通行证", "台胞证" };
	private String[] idTypeChoicesEn = new String[] { "身份證", "護照", "港澳通行證", "臺胞證" };
    /**
     * Stays empty until initViews assigns one of the locale sets. educationChoices, zodiacChoices,
     * interestChoices and notifyTypeChoices work the same way, so their dialogs rely on initViews
     * having run first.
     */
    private String[] idTypeChoices = new String[0];
	private String[] nationalityOptions; // loaded from R.array.guoji
	private TextView hometownText;
	private TextView sexText;
	private TextView educationText;
	private TextView childCountText;
	private TextView childBirthdayText;
	private TextView incomeText;
	private TextView constellationText;
	private EditText heightInput;
	private EditText weightInput;
	private TextView bloodTypeText;
	private TextView occupationText;
	private TextView interestText;
	private TextView anniversaryText;
	private TextView contactTypeText;
	private TextView marriageNoText;
	private TextView marriageYesText;
	private RadioGroup notifyScopeGroup;

	/**
	 * Set in initViews: true when the stored status is missing or equals "Completed" or
	 * "Activated". It only decides how the birthday text is first filled in.
	 */
	private boolean isInfoComplete;
	private String[] incomeOptions;
	private String[] occupationOptions;
	private String[] educationChoices = new String[0];
	/**
	 * In the sex dialog callback, index 0 maps to gender "M" and any other index maps to "F".
	 */
	private String[] genderOptions = { "男", "女" };
	private String[] educationChoicesZh = new String[] { "小学及以下", "初中", "高中", "中专", "大专", "本科", "研究生", "博士及以上" };
	private String[] educationChoicesEn = new String[] { "小學及以下", "初中", "高中", "中專", "大專", "本科", "研究生", "博士及以上" };
	/**
	 * The chosen entry is stored verbatim as childCount and sent under "children", so the last
	 * entry goes out as its full text rather than a number.
	 */
	private String[] childCountOptions = new String[] { "0", "1", "2", "3或以上" };
	private String[] zodiacChoicesZh = new String[] { "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座",
			"摩羯座", "水瓶座", "双鱼座" };
	private String[] zodiacChoicesEn = new String[] { "白羊座", "金牛座", "雙子座", "巨蟹座", "獅子座", "處女座", "天秤座", "天蠍座", "射手座",
			"摩羯座", "水瓶座", "雙魚座" };
	private String[] zodiacChoices = new String[0];
	
	private String[] interestChoicesZh = new String[] { "运动", "音乐", "舞蹈", "摄影", "电影", "旅游", "书画", "阅读", "购物", "美食", "其它" };
	private String[] interestChoicesEn = new String[] { "運動", "音樂", "舞蹈", "攝影", "電影", "旅遊", "書畫", "閱讀", "購物", "美食", "其它" };
	private String[] interestChoices = new String[0];
	
	private String[] bloodTypeOptions = new String[] { "A", "B", "AB", "O", "其它" };
	
	private String[] notifyChoicesZh = new String[] { "全部", "短信", "邮件" };
	private String[] notifyChoicesEn = new String[] { "全部", "短信", "郵件" };
	private String[] notifyTypeChoices = new String[0];

	/**
	 * One WheelBean instance passed to both the current-city and the hometown address pickers.
	 */
	private WheelBean regionData;
	private Button nextButton;
	private ScrollView scrollView;
	private LinearLayout stepOneLayout;
	private LinearLayout stepTwoLayout;
	/**
	 * Rebuilt on every passing submitInfo. The success callback reads whatever body was built
	 * last.
	 */
	private JSONObject requestBody;

	private String firstName = ""; // first name
	private String lastName = "";
	private String gender = ""; // M: male | F: female
	private String phone = ""; // mobile phone
	/**
	 * Starts as null, but initViews always overwrites it from preferences with "" as the default.
	 * goToStepTwo refuses to continue while it is empty.
	 */
	private String birthday = null; // yyyyMMdd
	private String email = ""; // optional personal email address
	private String qq = ""; // optional qq number
	private String nickname = ""; // optional nickname
	private String weibo = "";
	private String idType = ""; // document type
	private String idNumber = ""; // document number
	private String nationality = "";
	private String city = ""; // current city
	private String address = ""; // current address
	private String zipCode = ""; // current zip code
	private String hometown = "";
	private String education = "";
	private String childCount = "";
	private String childBirthday = "";
	private String income = "";
	private String constellation = "";
	private String height = "";
	private String weight = "";
	private String bloodType = "";
	private String occupation = "";
	private String hobby = "";
	private String anniversary = "";
	/**
	 * initViews forces this to "1" for any stored value other than "0", including an empty one.
	 * The two marriage texts then switch it between "0" and "1".
	 */
	private String marriage = "0"; // 0=unmarried | 1=married

	private String notifyType = "";
	private String notifyScope = ""; // "0", "1" or "2" from the notify scope radio group

	/**
	 * Hometown region values. They start as the stored preference text, are replaced by the
	 * picker's provinceId, cityId and areaId, and are sent as homeProvince, homeCity and
	 * homeDistrict.
	 */
	private String homeProvince = "";
	private String homeCity = "";
	private String homeDistrict = "";

	/**
	 * Current-address region values, handled the same way as the hometown values and sent as
	 * currentProvince, currentCity and currentDistrict.
	 */
	private String currentProvince = "";
	private String currentCity = "";
	private String currentDistrict = "";

	/**
	 * Whether tapping the sex or birthday view opens a chooser. initViews decides both from the
	 * stored values and the modify flags.
	 */
	private boolean sexEditable = true, birthdayEditable = true;
	/**
	 * Text parts of the last picked date; month and day are zero-padded to two digits. They are
	 * joined as yyyyMMdd before being formatted for display.
	 */
	private String yearText, monthText, dayText;
	/**
	 * Each holds one character of PageFrameActivity.instance.modifyFlag, filled only when that
	 * flag is exactly three characters long. The first character governs name editing, the second
	 * the birthday and the third the sex; "0" allows editing even when a value is stored.
	 */
	private String firstFlag = "";
	private String thirdFlag = "";
	private String secondFlag = "";

	/**
	 * Same write-back as the result callback in showDatePicker. DatePickerDialog's monthOfYear is
	 * 0-based, so one is added. A month of 3 or a day of 7 become "03" and "07", so a four-digit
	 * year always joins into eight characters.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) {
			year = selectedYear;
			month = monthOfYear + 1;
			day = dayOfMonth;
			yearText = "" + year;
			if (month < 10) {
				monthText = "0" + month;
			} else {
				monthText = "" + month;
			}
			if (day < 10) {
				dayText = "0" + day;
			} else {
				dayText = "" + day;
			}
			// pickerTarget chooses the field to update. Birthday and child birthday are re-derived
			// from the displayed text through getBirthdayStrFromFormat, while the anniversary
			// keeps the raw yyyyMMdd join.
			if (pickerTarget == 0) {
				birthdayText.setText(UtilMethod.getDateShowFormat(yearText + monthText + dayText));
				birthday = UtilMethod.getBirthdayStrFromFormat(birthdayText.getText().toString());
			} else if (1 == pickerTarget) {
				childBirthdayText.setText(UtilMethod.getDateShowFormat(yearText + monthText + dayText));
				childBirthday = UtilMethod.getBirthdayStrFromFormat(childBirthdayText.getText().toString());
			} else if (2 == pickerTarget) {
				anniversaryText.setText(UtilMethod.getDateShowFormat(yearText + monthText + dayText));
				anniversary = yearText + monthText + dayText;
			}
		}
	};

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentLayout(R.layout.activity_personinfoupdate);

		// initialize UI
		initTitleBar();
		// Must follow setContentLayout, because initViews finds every view by id in that layout.
		initViews();
	}
	
	/** which date the picker edits: 0 birthday, 1 child birthday, 2 anniversary */
	private int pickerTarget = -1;
	/**
	 * Start date for the next picker. Unlike Calendar.MONTH, month here is 1-based; showDatePicker
	 * subtracts one before building its Calendar.
	 */
	private int year, month, day;

	/**
	 * Binds views and listeners and picks the locale-specific option lists. It then copies the
	 * stored profile from preferences into both the fields and the views, deciding along the way
	 * whether the name, sex and birthday may be edited.
	 */
	private void initViews() { 

		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		rightTitleText = (TextView) findViewById(R.id.right_title_text);
		((TextView) findViewById(R.id.title_text)).setText(getResources().getString(
				R.string.title_update_personal_info));
		
		rightTitleText.setText(getResources().getString(R.string.next_going));
		findViewById(R.id.left_title_btn).setOnClickListener(this);
		findViewById(R.id.right_title_btn).setOnClickListener(this);

		firstNameInput = (EditText) findViewById(R.id.field_first_names);
		lastNameInput = (EditText) findViewById(R.id.field_last_names);
		// Both name inputs get NAME_FILTER and lose long-click. Their text watchers are attached
		// later, on focus, by nameFocusListener.
		firstNameInput.setLongClickable(false);
		firstNameInput.setFilters(new InputFilter[]{InputFilterUtils.NAME_FILTER});
		firstNameInput.setOnFocusChangeListener(nameFocusListener);
		firstNameInput.setOnClickListener(clearErrorListener);

		lastNameInput.setLongClickable(false);
		lastNameInput.setFilters(new InputFilter[]{InputFilterUtils.NAME_FILTER});
		lastNameInput.setOnFocusChangeListener(nameFocusListener);
		lastNameInput.setOnClickListener(clearErrorListener);

		birthdayText = (TextView) findViewById(R.id.textview_birthday);
		phoneText = (TextView) findViewById(R.id.textview_phone_no);
		emailInput = (EditText) findViewById(R.id.field_email);
		qqInput = (EditText) findViewById(R.id.field_qq);
		nicknameInput = (EditText) findViewById(R.id.field_nickname);
		sinaInput = (EditText) findViewById(R.id.field_sina);
		idTypeText = (TextView) findViewById(R.id.papersType_text);
		idNumberInput = (EditText) findViewById(R.id.field_id);
		nationalityText = (TextView) findViewById(R.id.nationality_text);
		cityText = (TextView) findViewById(R.id.city_text);
		addressInput = (EditText) findViewById(R.id.field_addr);
		zipCodeInput = (EditText) findViewById(R.id.field_zipCode);
		hometownText = (TextView) findViewById(R.id.jiaxiang_text);
		sexText = (TextView) findViewById(R.id.textview_sex);
		educationText = (TextView) findViewById(R.id.edu_text);
		childCountText = (TextView) findViewById(R.id.childNums_text);
		childBirthdayText = (TextView) findViewById(R.id.childBirthday_text);
		incomeText = (TextView) findViewById(R.id.income_text);
		constellationText = (TextView) findViewById(R.id.constellation_text);
		heightInput = (EditText) findViewById(R.id.height_edit);
		weightInput = (EditText) findViewById(R.id.weight_edit);
		bloodTypeText = (TextView) findViewById(R.id.blood_text);
		occupationText = (TextView) findViewById(R.id.profession_text);
		interestText = (TextView) findViewById(R.id.interest_text);
		anniversaryText = (TextView) findViewById(R.id.jinianri_text);
		contactTypeText = (TextView) findViewById(R.id.contactType_text);
		marriageNoText = (TextView)findViewById(R.id.marriage_no_text);
		marriageYesText = (TextView)findViewById(R.id.marriage_text);
		
		firstNameLabel = (TextView)findViewById(R.id.first_name);
		lastNameLabel = (TextView)findViewById(R.id.last_name);

		stepOneLayout = (LinearLayout) findViewById(R.id.step1_layout);
		stepTwoLayout = (LinearLayout) findViewById(R.id.step2_layout);

		nextButton = (Button) findViewById(R.id.next_btn);
		notifyScopeGroup = (RadioGroup) findViewById(R.id.radioGroup_noti_scope);

		// set listeners
		findViewById(R.id.change_phone_no).setOnClickListener(this);
		findViewById(R.id.papersType_btn).setOnClickListener(this);
		findViewById(R.id.nationality_btn).setOnClickListener(this);
		findViewById(R.id.city_btn).setOnClickListener(this);
		findViewById(R.id.jiaxiang_btn).setOnClickListener(this);
		
		findViewById(R.id.edu_ll).setOnClickListener(this);
		findViewById(R.id.childNums_ll).setOnClickListener(this);
		findViewById(R.id.childBirthday_ll).setOnClickListener(this);
		findViewById(R.id.income_ll).setOnClickListener(this);
		findViewById(R.id.constellation_ll).setOnClickListener(this);
		findViewById(R.id.blood_ll).setOnClickListener(this);
		findViewById(R.id.profession_ll).setOnClickListener(this);
		findViewById(R.id.interest_ll).setOnClickListener(this);
		findViewById(R.id.jinianri_ll).setOnClickListener(this);
		findViewById(R.id.contactType_ll).setOnClickListener(this);
		
		// Any default language other than "zh" gets the second set of every paired list.
		if (Locale.getDefault().getLanguage().equals("zh")) {
			idTypeChoices = idTypeChoicesZh;
			educationChoices = educationChoicesZh;
			zodiacChoices = zodiacChoicesZh;
			interestChoices = interestChoicesZh;
			notifyTypeChoices = notifyChoicesZh;
		} else {
			idTypeChoices = idTypeChoicesEn;  
			educationChoices = educationChoicesEn;
			zodiacChoices = zodiacChoicesEn;
			interestChoices = interestChoicesEn;
			notifyTypeChoices = notifyChoicesEn;
		}

		nextButton.setOnClickListener(this);
		sexText.setOnClickListener(this);
		marriageYesText.setOnClickListener(this);
		marriageNoText.setOnClickListener(this);
		birthdayText.setOnClickListener(this);

		// The ID number is read here, before the name branch below, because that branch tests
		// whether it is empty.
		idType = preferences.getString("inhon2idType", "");
		idNumber = preferences.getString("inhon2idNum", "");
		homeProvince = preferences.getString("inhon2province", "");
		homeCity = preferences.getString("inhon2city", "");
		homeDistrict = preferences.getString("inhon2area", "");

		boolean isMale;
        // Example: a modifyFlag of "010" gives firstFlag "0", secondFlag "1" and thirdFlag "0". A
        // flag of any other length leaves all three as "", so none of the overrides below apply.
        if (MemberCenterFragment.instance!=null&&PageFrameActivity.instance.modifyFlag!=null&&!"".equals(PageFrameActivity.instance.modifyFlag)&&PageFrameActivity.instance.modifyFlag.length()==3) {
			firstFlag = PageFrameActivity.instance.modifyFlag.substring(0, 1);
			secondFlag = PageFrameActivity.instance.modifyFlag.substring(1, 2);
			thirdFlag = PageFrameActivity.instance.modifyFlag.substring(2, 3);
        }
        // With firstFlag "0": if a first name is stored but no ID number, both names stay editable
        // and prefilled. Otherwise a stored last name locks both inputs with their stored values,
        // and no stored last name leaves them editable and empty. Without the flag, only the
        // last-name test applies. In every branch the inputs are shown and the labels hidden.
        if (MemberCenterFragment.instance != null && firstFlag != null &&!"".equals(firstFlag)
                && "0".equals(firstFlag)) {
			if (!TextUtils.isEmpty(preferences.getString("inhon2FirstName", "")) && idNumber.equals("")) {
				firstNameInput.setVisibility(View.VISIBLE);
				lastNameInput.setVisibility(View.VISIBLE);
                firstNameLabel.setVisibility(View.GONE);
                lastNameLabel.setVisibility(View.GONE);
				firstNameInput.setEnabled(true);
				lastNameInput.setEnabled(true);

                firstNameInput.setText(preferences.getString("inhon2FirstName", ""));
				lastNameInput.setText(preferences.getString("inhon2LastName", ""));
			} else {
				if (!TextUtils.isEmpty(preferences.getString("inhon2LastName", ""))) {
					firstNameInput.setVisibility(View.VISIBLE);
					lastNameInput.setVisibility(View.VISIBLE);
					firstNameLabel.setVisibility(View.GONE);
					lastNameLabel.setVisibility(View.GONE);
					firstNameInput.setEnabled(false);
					lastNameInput.setEnabled(false);

					firstNameInput.setText(preferences.getString("inhon2FirstName", ""));
					lastNameInput.setText(preferences.getString("inhon2LastName", ""));

				} else {
					firstNameInput.setVisibility(View.VISIBLE);
					lastNameInput.setVisibility(View.VISIBLE);
                    firstNameLabel.setVisibility(View.GONE);
                    lastNameLabel.setVisibility(View.GONE);
					firstNameInput.setEnabled(true);
					lastNameInput.setEnabled(true);
					firstNameInput.setText("");
					lastNameInput.setText("");

				}
			}
		} else {
            if (!TextUtils.isEmpty(preferences.getString("inhon2LastName", ""))) {
                firstNameInput.setVisibility(View.VISIBLE);
                lastNameInput.setVisibility(View.VISIBLE);
                firstNameLabel.setVisibility(View.GONE);
                lastNameLabel.setVisibility(View.GONE);
                firstNameInput.setEnabled(false);
                lastNameInput.setEnabled(false);

                firstNameInput.setText(preferences.getString("inhon2FirstName", ""));
                lastNameInput.setText(preferences.getString("inhon2LastName", ""));

            } else {
                firstNameInput.setVisibility(View.VISIBLE);
                lastNameInput.setVisibility(View.VISIBLE);
                firstNameLabel.setVisibility(View.GONE);
                lastNameLabel.setVisibility(View.GONE);
                firstNameInput.setEnabled(true);
                lastNameInput.setEnabled(true);
                firstNameInput.setText("");
                lastNameInput.setText("");

            }
        }
		phone = preferences.getString("inhon2phone", "");
		birthday = preferences.getString("inhon2birthDay", "");
		// Only the exact value "M" shows the male label; anything else, including an empty value,
		// shows the female label. gender keeps the raw stored string until the sex dialog changes
		// it.
		isMale = "M".equals(preferences.getString("inhon2isMale", ""));
		gender = preferences.getString("inhon2isMale", "");

		// populate data
		phoneText.setText(phone);

		if (isMale) {
			sexText.setText(getResources().getString(R.string.user_sex_male));
		} else {
			sexText.setText(getResources().getString(R.string.user_sex_female));
		}
        // Net effect: sex stays selectable unless a value is stored and thirdFlag is not "0". The
        // birthday rule below works the same way with secondFlag.
        if (MemberCenterFragment.instance!=null&& thirdFlag!=null &&!"".equals(thirdFlag)&&"0".equals(thirdFlag)
                && !TextUtils.isEmpty(preferences.getString("inhon2isMale", ""))) {
            sexEditable = true;
        } else if (!TextUtils.isEmpty(preferences.getString("inhon2isMale", ""))) {
            sexEditable = false;
        } else {
            sexEditable = true;
        }
        if (MemberCenterFragment.instance!=null&&secondFlag!=null && !"".equals(secondFlag)&&"0".equals(secondFlag)
                && !TextUtils.isEmpty(birthday)) {
            birthdayEditable = true;
        } else if (!TextUtils.isEmpty(birthday)) {
            birthdayEditable = false;
        } else {
            birthdayEditable = true;
        }

		// Reading with a null default lets TextUtils.isEmpty treat a missing key and an empty
		// value alike, and both count as complete.
		String status = preferences.getString("inhon2status", null);
		if (TextUtils.isEmpty(status)) {
			isInfoComplete = true;
		} else {
			isInfoComplete = "Completed".equals(status) || "Activated".equals(status);
		}
		
		// For an incomplete profile the text shows a suggested date, but birthday keeps its stored
		// value. An empty birthday therefore still blocks goToStepTwo until a date is actually
		// picked.
		if (!isInfoComplete) {
			if (TextUtils.isEmpty(birthday)) { // birthday is empty
				Calendar c = Calendar.getInstance();
				// set default date to 23 years old
				year = c.get(Calendar.YEAR) - 23;
				month = c.get(Calendar.MONTH) + 1;
				day = c.get(Calendar.DAY_OF_MONTH);
			} else {
				if (!TextUtils.isEmpty(birthday)) {
					// parse the date from user info
					year = Integer.parseInt(birthday.substring(0, 4));
					month = Integer.parseInt(birthday.substring(4, 6));
					day = Integer.parseInt(birthday.substring(6, 8));
				} else {
					// use current day as default value
					Calendar c = Calendar.getInstance();
					year = c.get(Calendar.YEAR);
					month = c.get(Calendar.MONTH);
					day = c.get(Calendar.DAY_OF_MONTH);
				}
			}
			
			// Pads the month and day to two digits before building the year-month-day text. For
			// example, month 4 becomes "04" and day 12 stays "12".
			String mmStr = "";
			if (month < 10) {
				mmStr = "0" + month;
			} else {
				mmStr = month + "";
			}
			String ddStr = "";
			if (day < 10) {
				ddStr = "0" + day;
			} else {
				ddStr = day + "";
			}
			birthdayText.setText(year + "-" + mmStr + "-" + ddStr);
		} else {
			// A complete profile shows the stored birthday through getDateShowFormat, and the same
			// digits seed the picker below.
			birthdayText.setText(UtilMethod.getDateShowFormat(birthday));

			if (!TextUtils.isEmpty(birthday)) {
				year = Integer.parseInt(birthday.substring(0, 4));
				month = Integer.parseInt(birthday.substring(4, 6));
				day = Integer.parseInt(birthday.substring(6, 8));
			} else {
				Calendar c = Calendar.getInstance();
				year = c.get(Calendar.YEAR);
				month = c.get(Calendar.MONTH);
				day = c.get(Calendar.DAY_OF_MONTH);
			}
		}
		
		
		// The current region starts as the stored preference text. After a city pick it holds the
		// ids from the picker instead.
		currentProvince = preferences.getString("inhon2currentprovince", "");
		currentCity = preferences.getString("inhon2currentcity", "");
		currentDistrict = preferences.getString("inhon2currentarea", "");

		education = preferences.getString("inhon2Education", "");
		marriage = preferences.getString("inhon2Marriage", "");
		childCount = preferences.getString("inhon2ChildrenCount", "");
		childBirthday = preferences.getString("inhon2ChildBirthday", "");
		income = preferences.getString("inhon2Income", "");
		constellation = preferences.getString("inhon2Constellation", "");
		height = preferences.getString("inhon2Height", "");
		weight = preferences.getString("inhon2Weight", "");
		bloodType = preferences.getString("inhon2Blood", "");
		occupation = preferences.getString("inhon2Occupation", "");
		hobby = preferences.getString("inhon2Interest", "");
		anniversary = preferences.getString("inhon2Jinianri", "");

		notifyScope = preferences.getString("inhon2NotifyScope", "");
		// Empty or "0" checks the first radio button, "1" the second and anything else the third.
		// submitInfo maps the checked id back to "0", "1" or "2".
		if (TextUtils.isEmpty(notifyScope) || "0".equals(notifyScope)) {
			notifyScopeGroup.check(R.id.radio_noti1);
		} else if ("1".equals(notifyScope)) {
			notifyScopeGroup.check(R.id.radio_noti2);
		} else {
			notifyScopeGroup.check(R.id.radio_noti3);
		}

		emailInput.setText(preferences.getString("inhon2Email", ""));
		qqInput.setText(preferences.getString("inhon2qq", ""));
		nicknameInput.setText(preferences.getString("inhon2NickName", ""));
		
		sinaInput.setText(preferences.getString("inhon2Sina", ""));
		
		// Shows the stored ID type text. A later pick from the dialog replaces both this text and
		// idType with the chosen list entry.
		idTypeText.setText(preferences.getString("inhon2idType", ""));
		idNumberInput.setText(preferences.getString("inhon2idNum", ""));

		// The nationality text always starts as the R.string.chinas resource, whatever is stored
		// in preferences.
		nationalityText.setText(getResources().getString(R.string.chinas));
		// The three stored region strings are shown joined with no separator; the hometown line
		// below does the same.
		cityText.setText(currentProvince + currentCity + currentDistrict);
		addressInput.setText(preferences.getString("inhon2Addr", ""));
		zipCodeInput.setText(preferences.getString("inhon2Zipcode", ""));
		
		hometownText.setText(homeProvince + homeCity + homeDistrict);
		educationText.setText(preferences.getString("inhon2Education", ""));
		// When UtilMethod.isNotNull rejects the stored count, the text keeps whatever the layout
		// gave it.
		if (UtilMethod.isNotNull(childCount)) {
			childCountText.setText(childCount);
		}
		childBirthdayText.setText(UtilMethod.getDateShowFormat(childBirthday));
		incomeText.setText(preferences.getString("inhon2Income", ""));
		constellationText.setText(preferences.getString("inhon2Constellation", ""));
		heightInput.setText(preferences.getString("inhon2Height", ""));
		weightInput.setText(preferences.getString("inhon2Weight", ""));
		bloodTypeText.setText(preferences.getString("inhon2Blood", ""));
		occupationText.setText(preferences.getString("inhon2Occupation", ""));
		interestText.setText(preferences.getString("inhon2Interest", ""));
		anniversaryText.setText(UtilMethod.getDateShowFormat(anniversary));
		
		notifyType = preferences.getString("inhon2NotifyType", "");
		contactTypeText.setText(notifyType);
		
		// Highlights the stored choice. "0" selects the No text; anything else selects Yes and
		// sets marriage to "1", matching what is highlighted.
		if("0".equals(preferences.getString("inhon2Marriage", ""))){
			marriageNoText.setTextColor(getResources().getColor(R.color.text_red));
            marriageNoText.setBackgroundResource(R.drawable.btn_blank_normal);
			marriageYesText.setTextColor(getResources().getColor(R.color.c5_gray));
			marriageYesText.setBackgroundResource(R.drawable.btn_gray_normal);
			marriage = "0";
		}else{
			marriageYesText.setTextColor(getResources().getColor(R.color.text_red));
            marriageYesText.setBackgroundResource(R.drawable.btn_blank_normal);
			marriageNoText.setTextColor(getResources().getColor(R.color.c5_gray));
			marriageNoText.setBackgroundResource(R.drawable.btn_gray_normal);
			marriage = "1";
		}
		
		// Income, occupation and nationality options come from string-array resources. Their
		// dialogs store the entry text, not its index.
		incomeOptions = getResources().getStringArray(R.array.income);
		
		occupationOptions = getResources().getStringArray(R.array.job);
		
		nationalityOptions = getResources().getStringArray(R.array.guoji);
		
		regionData = new WheelBean();
		
		// On each touch-down in the scroll area while some view has focus with a window token,
		// KeyboardUtils.hideKeyboard is called. Returning false leaves the touch unconsumed, so
		// the ScrollView still scrolls.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					if (getCurrentFocus() != null
							&& getCurrentFocus().getWindowToken() != null) {
						KeyboardUtils.hideKeyboard(firstNameLabel);
					}
				}
				return false;
			}
		});

	}

	/**
	 * Attaches the matching watcher only when a name input gains focus, so the setText calls in
	 * initViews run without validation. Removing the watcher before adding it keeps repeated focus
	 * gains from registering it twice.
	 */
	private View.OnFocusChangeListener nameFocusListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				switch (v.getId()) {
				case R.id.field_first_names:
					firstNameInput.removeTextChangedListener(firstNameWatcher);
					firstNameInput.addTextChangedListener(firstNameWatcher);
					break;
				case R.id.field_last_names:
					lastNameInput.removeTextChangedListener(lastNameWatcher);
					lastNameInput.addTextChangedListener(lastNameWatcher);
					break;
				}
			}

		}
	};

	/**
	 * Checks the first name on every change but never edits the field itself. It posts a code to
	 * nameErrorHandler, so the rewrite happens after this callback has returned.
	 */
	private TextWatcher firstNameWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// All whitespace is removed before the check, so spaces never count toward the
			// five-character limit.
			String text = firstNameInput.getText().toString().replaceAll("\\s*", ""); // strip all whitespace
			String pattern = EditTextFormChecker.stringFilter(text);

			if (text.indexOf(' ') != -1) {
				nameErrorHandler.sendEmptyMessage(-1);
			} else if (!text.equals(pattern) && pattern.length() <= 5) {
				Message msg = Message.obtain();
				msg.obj = pattern;
				msg.what = 0;
				nameErrorHandler.sendMessage(msg);
			} else if(text.length() > 5) {
				Message msg = Message.obtain();
				msg.obj = pattern;
				msg.what = 1;
				nameErrorHandler.sendMessage(msg);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Same checks as firstNameWatcher, for the last name, using codes 2, 3 and 4 instead of -1, 0
	 * and 1.
	 */
	private TextWatcher lastNameWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String text = lastNameInput.getText().toString().replaceAll("\\s*", ""); // strip all whitespace
			String pattern = EditTextFormChecker.stringFilter(text);

			if (text.indexOf(' ') != -1) {
				nameErrorHandler.sendEmptyMessage(2);
			} else if (!text.equals(pattern) && pattern.length() <= 5) {
				Message msg = Message.obtain();
				msg.obj = pattern;
				msg.what = 3;
				nameErrorHandler.sendMessage(msg);
			} else if(text.length() > 5) {
				Message msg = Message.obtain();
				msg.obj = pattern;
				msg.what = 4;
				nameErrorHandler.sendMessage(msg);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Message codes: -1, 0 and 1 are for the first name, and 2, 3 and 4 for the last name. In each
	 * group they mean: error only, replace with the filtered text, and trim to the first five
	 * characters.
	 */
	Handler nameErrorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread whose looper the handler was created on, which is the thread that
			// built the activity's fields.
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				firstNameInput.setError(getResources().getText(R.string.registry_name_hint));
				break;
			case 0:
				// Code 0 puts the filtered text back and moves the cursor to its end, so typing
				// continues after the last character.
				String txt = (String) msg.obj;
				firstNameInput.setError(getResources().getText(R.string.registry_name_hint));
				firstNameInput.setText(txt);
				firstNameInput.setSelection(txt.length());
				break;
			case 1:
				firstNameInput.setError(getResources().getText(R.string.registry_name_hint_length));
				// This code is sent only when the text is over five characters and either equals
				// the filter output or the output itself is over five. The pattern therefore has
				// at least six characters, and substring(0, 5) stays in range.
				firstNameInput.setText(((String) msg.obj).substring(0, 5).trim());
				firstNameInput.setSelection(firstNameInput.getText().length());
				break;
			case 2:
				lastNameInput.setError(getResources().getText(R.string.registry_name_hint));
				break;
			case 3:
				String lastName = (String) msg.obj;
				lastNameInput.setError(getResources().getText(R.string.registry_name_hint));
				lastNameInput.setText(lastName);
				lastNameInput.setSelection(lastName.length());
				break;
			case 4:
				lastNameInput.setError(getResources().getText(R.string.registry_name_hint_length));
				// The last-name trim relies on the same length guarantee as code 1.
				lastNameInput.setText(((String) msg.obj).substring(0, 5).trim());
				lastNameInput.setSelection(lastNameInput.getText().length());
				break;
			}
		}
	};

	/**
	 * Clicking a name input clears the error marker that nameErrorHandler may have set on it.
	 */
	private View.OnClickListener clearErrorListener = new View.OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			((EditText) v).setError(null);
		}
	};

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
		case R.id.left_title_btn:
			// On step one the left title button closes the screen. On step two it restores the
			// step-one labels and layout, exactly as onBackPressed does.
			if (1 == currentStep) {
				finish();
			} else {
				rightTitleText.setText(getResources().getString(R.string.next_going));
				nextButton.setText(getResources().getString(R.string.next_going));
				currentStep = 1;
				stepOneLayout.setVisibility(View.VISIBLE);
				stepTwoLayout.setVisibility(View.GONE);
			}
			break;
		// The right title button and next_btn share one rule: on step one, validate and advance;
		// on step two, submit.
		case R.id.right_title_btn:
            if (1 == currentStep) {
                goToStepTwo();
            } else {
                submitInfo();
            }
            break;
        case R.id.textview_sex:
        	// While sexEditable is false, the tap does nothing and the stored gender is kept.
        	if (sexEditable) {
				DialogUtils.showListDialog(PersonInfoUpdateActivity.this, getResources().getString(R.string.check_sex_everyone), genderOptions, new DialogUtils.DoPopupWindow() {

					@Override
					public void getPop(int position) {
						String value = genderOptions[position];
						sexText.setText(value);
						if (position == 0) { // male
							gender = "M";
						} else {
							gender = "F";
						}

					}
				});
			}
			break;
		case R.id.textview_birthday:
			if (birthdayEditable) {
				/** populate date picker */
				Calendar c = Calendar.getInstance();
				// Only an exactly empty birthday resets the picker's start to today, with month
				// made 1-based. Otherwise the picker starts from the values initViews or the last
				// pick left in year, month and day.
				if("".equals(birthday)){
					year = c.get(Calendar.YEAR);
					month = c.get(Calendar.MONTH) + 1;
					day = c.get(Calendar.DAY_OF_MONTH);
				}
				
				showDatePicker(0);
			}
			break;
		// Opens the phone change screen with request code 0. onActivityResult refreshes the shown
		// number afterwards.
		case R.id.change_phone_no:
			Intent intent = new Intent();
			intent.setClass(this, ChangePhoneActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.papersType_btn:
			DialogUtils.showListDialog(this, getResources().getString(R.string.ident_type), idTypeChoices,
					new DialogUtils.DoPopupWindow() {

						@Override
						public void getPop(int position) {
							String value = idTypeChoices[position];
							idTypeText.setText(value);
							// The entry from the locale-chosen list is stored as idType as is, so
							// the wording sent depends on the device language.
							idType = value;
						}
					});
			break;
		case R.id.nationality_btn:
			DialogUtils.showListDialog(this, getResources().getString(R.string.option_of_nationality), nationalityOptions,
					new DialogUtils.DoPopupWindow() {

						@Override
						public void getPop(int position) {
							String value = nationalityOptions[position];
							nationalityText.setText(value);
							// This choice is kept in nationality. submitInfo sends the
							// R.string.chinas text for "nation" instead.
							nationality = value;
						}
					});
			break;
		case R.id.city_btn:
			// The callback puts the picked address text into cityText and city, and the three
			// region ids into the current* fields that submitInfo sends.
			AddressDialogUtils.getInstance(this).showAddressPicker(new AddressDialogUtils.AddressResult() {

				@Override
				public void result(WheelBean info) {
					cityText.setText(info.address);
					city = info.address;
					currentProvince = info.provinceId;
					currentCity = info.cityId;
					currentDistrict = info.areaId;
				}
			}, regionData, this);

			break;

		case R.id.jiaxiang_btn:

			// Same picker and the same shared regionData, but the callback fills the hometown text
			// and the home* fields.
			AddressDialogUtils.getInstance(this).showAddressPicker(new AddressDialogUtils.AddressResult() {

				@Override
				public void result(WheelBean info) {
					hometownText.setText(info.address);
					hometown = info.address;
					homeProvince = info.provinceId;
					homeCity = info.cityId;
					homeDistrict = info.areaId;
				}
			}, regionData, this);

			break;
		case R.id.edu_ll:
            DialogUtils.showListDialog(this, getResources().getString(R.string.educational_status), educationChoices,
                    new DialogUtils.DoPopupWindow() {
                        @Override
                        public void getPop(int position) {
                            String value = educationChoices[position];
                            educationText.setText(value);
                            education = value;
                        }
                    });
			break;
		// The two marriage texts act as a toggle. The tapped one gets red text on the blank
		// background, the other gets gray text on the gray background, and marriage becomes "0" or
		// "1".
		case R.id.marriage_no_text:
			marriageNoText.setTextColor(getResources().getColor(R.color.text_red));
            marriageNoText.setBackgroundResource(R.drawable.btn_blank_normal);
			marriageYesText.setTextColor(getResources().getColor(R.color.c5_gray));
			marriageYesText.setBackgroundResource(R.drawable.btn_gray_normal);
			marriage = "0";
			break;
		case R.id.marriage_text:
			marriageYesText.setTextColor(getResources().getColor(R.color.text_red));
			marriageYesText.setBackgroundResource(R.drawable.btn_blank_normal);
			marriageNoText.setTextColor(getResources().getColor(R.color.c5_gray));
			marriageNoText.setBackgroundResource(R.drawable.btn_gray_normal);
			marriage = "1";
			break;
		case R.id.childNums_ll:
            DialogUtils.showListDialog(this, getResources().getString(R.string.children_counts), childCountOptions,
                    new DialogUtils.DoPopupWindow() {
                        @Override
                        public void getPop(int position) {
                            String value = childCountOptions[position];
                            childCountText.setText(value);
                            childCount = value;
                        }
                    });
			break;
		case R.id.childBirthday_ll:

			// Seeds the picker from the stored child birthday. If its displayed form splits on "-"
			// into three or more parts, those give year, month and day. Otherwise, or when nothing
			// is stored, today's date is used with the month made 1-based.
			if (UtilMethod.isNotNull(this.childBirthday)) {
				String[] tempArr = UtilMethod.getDateShowFormat(this.childBirthday).split("-");
				if (tempArr.length>2) {
					year = Integer.parseInt(tempArr[0]);
					month = Integer.parseInt(tempArr[1]);
					day = Integer.parseInt(tempArr[2]);
				} else {
					Calendar c = Calendar.getInstance();
					year = c.get(Calendar.YEAR);
					month = c.get(Calendar.MONTH) + 1;
					day = c.get(Calendar.DATE);
				}
			} else {
				Calendar c = Calendar.getInstance();
				year = c.get(Calendar.YEAR);
				month = c.get(Calendar.MONTH) + 1;
				day = c.get(Calendar.DATE);
			}
			showDatePicker(1);
			break;
		case R.id.income_ll:
            DialogUtils.showListDialog(this, getResources().getString(R.string.income_level), this.incomeOptions,
                    new DialogUtils.DoPopupWindow() {
                        @Override
                        public void getPop(int position) {
                            String value = incomeOptions[position];
                            incomeText.setText(value);
                            income = value;
                        }
                    });
			break;
		case R.id.constellation_ll:
            DialogUtils.showListDialog(this, getResources().getString(R.string.constellation), zodiacChoices,
                    new DialogUtils.DoPopupWindow() {
                        @Override
                        public void getPop(int position) {
                            String value = zodiacChoices[position];
                            constellationText.setText(value);
                            constellation = value;
                        }
                    });
			break;
		case R.id.blood_ll:
            DialogUtils.showListDialog(this, getResources().getString(R.string.blood_type_02), bloodTypeOptions,
                    new DialogUtils.DoPopupWindow() {
                        @Override
                        public void getPop(int position) {
                            String value = bloodTypeOptions[position];
                            bloodTypeText.setText(value);
                            bloodType = value;
                        }
                    });
			break;
		case R.id.profession_ll:
            DialogUtils.showListDialog(this, getResources().getString(R.string.occupation), occupationOptions,
                    new DialogUtils.DoPopupWindow() {
                        @Override
                        public void getPop(int position) {
                            String value = occupationOptions[position];
                            occupationText.setText(value);
                            occupation = value;
                        }
                    });
			break;
		case R.id.interest_ll:
            DialogUtils.showListDialog(this, getResources().getString(R.string.interest), interestChoices,
                    new DialogUtils.DoPopupWindow() {
                        @Override
                        public void getPop(int position) {
                            String value = interestChoices[position];
                            interestText.setText(value);
                            hobby = value;
                        }
                    });
			break;
		case R.id.jinianri_ll:

			// The anniversary is seeded the same way as the child birthday, then the picker opens
			// with target 2.
			if (UtilMethod.isNotNull(this.anniversary)) {
				String[] tempArr = UtilMethod.getDateShowFormat(this.anniversary).split("-");
				if (tempArr.length>2) {
					year = Integer.parseInt(tempArr[0]);
					month = Integer.parseInt(tempArr[1]);
					day = Integer.parseInt(tempArr[2]);
				} else {
					Calendar c = Calendar.getInstance();
					year = c.get(Calendar.YEAR);
					month = c.get(Calendar.MONTH) + 1;
					day = c.get(Calendar.DATE);
				}
			} else {
				Calendar c = Calendar.getInstance();
				year = c.get(Calendar.YEAR);
				month = c.get(Calendar.MONTH) + 1;
				day = c.get(Calendar.DATE);
			}
			showDatePicker(2);
			break;
		case R.id.contactType_ll:
            DialogUtils.showListDialog(this, getResources().getString(R.string.contact_information), notifyTypeChoices,
                    new DialogUtils.DoPopupWindow() {
                        @Override
                        public void getPop(int position) {
                            String value = notifyTypeChoices[position];
                            contactTypeText.setText(value);
                            notifyType = value;
                        }
                    });
			break;
		case R.id.next_btn:
			if (1 == currentStep) {

				goToStepTwo();

			} else {
				submitInfo();
			}
			break;
		default:
			break;
		}
	}
	
	/** Go to step two. 
	 *  Check the input values of step one, in case there are invalid values. */
	public void goToStepTwo() {
		// Copies the step-one text inputs into their fields first, so a failed check still keeps
		// them for the next attempt. Checks then run in order: first name, last name, birthday,
		// email, QQ, zip code. Only the first failure shows a toast.
		firstName = firstNameInput.getText().toString();
		lastName = lastNameInput.getText().toString();
		email = emailInput.getText().toString();
		qq = qqInput.getText().toString();
		nickname = nicknameInput.getText().toString();
		
		weibo = sinaInput.getText().toString();
		
		idNumber = idNumberInput.getText().toString();
		
		address = addressInput.getText().toString();
		zipCode = zipCodeInput.getText().toString();
		
		if(TextUtils.isEmpty(firstName)) {
			showToast(getResources().getString(R.string.input_first_name));
		}else if(TextUtils.isEmpty(lastName)) {
			showToast(getResources().getString(R.string.input_last_name));
		}else if (TextUtils.isEmpty(this.birthday)) { // must input birthday
			showToast(getResources().getString(R.string.input_birthday));
		} else if(UtilMethod.isNotNull(email) && !UtilMethod.checkEmail(email)) {
			showToast(getResources().getString(R.string.input_email_rule_no_current));
		} else if(UtilMethod.isNotNull(qq) && !UtilMethod.checkqq(qq)) {
			showToast(getResources().getString(R.string.input_current_qq));
		}else if(UtilMethod.isNotNull(zipCode) && zipCode.length() < 6) {
			showToast(getResources().getString(R.string.input_current_zip_code));
		}else{
			// Reached only when every check passed. The title button now reads as commit, and the
			// Next button as confirm.
			currentStep = 2;
			rightTitleText.setText(getResources().getString(R.string.commit));
			nextButton.setText(getResources().getString(R.string.ensure_change));
			stepOneLayout.setVisibility(View.GONE);
			stepTwoLayout.setVisibility(View.VISIBLE);
			
			// scroll to top
			scrollView.scrollTo(0, 0);
		}
	}
	
	/** Handles the submit step in step two*/
	public void submitInfo() {
        // Height and weight live on step two, so they are read here rather than in goToStepTwo.
        height = heightInput.getText().toString();
        weight = weightInput.getText().toString();

        // If no known radio id is checked, notifyScope keeps the value loaded in initViews.
        switch (notifyScopeGroup.getCheckedRadioButtonId()) {
            case R.id.radio_noti1:
                notifyScope = "0";
                break;
            case R.id.radio_noti2:
                notifyScope = "1";
                break;
            case R.id.radio_noti3:
                notifyScope = "2";
                break;
        }
		
		// Height and weight are checked only when not empty. The request is built only after both
		// pass.
		if(UtilMethod.isNotNull(height) && !UtilMethod.checkHeight(height)) {
			showToast(getResources().getString(R.string.height_input_error));
		} else if(UtilMethod.isNotNull(weight) && !UtilMethod.checkWeight(weight)) {
			showToast(getResources().getString(R.string.weight_input_error));
		} else{
			// The body is kept in a field, not a local, because UpdateResultCallback.onSuccess
			// stores this same object through UtilMethod.storePersonalInfo, keeping the member id.
			requestBody = new JSONObject();
			JSONObject personalArea = new JSONObject();
			JSONObject personalOptArea = new JSONObject();
			
			// putCommonParams returns the object that is used from here on, so the common
			// parameters sit alongside the keys added below.
			requestBody = UtilMethod.putCommonParams(PersonInfoUpdateActivity.this, requestBody);
			
			// A JSONException is only printed. The request is still sent with whatever keys were
			// added before the failure.
			try {

				String memberToken = preferences.getString("inhon2token", null);
				requestBody.put("token", memberToken);

				// The phone number is not edited on this screen. It comes from preferences,
				// initially or after a phone change.
				requestBody.put("phoneNo", this.phone);
				
				personalArea.put("firstName", this.firstName);
				personalArea.put("lastName", this.lastName);
				personalArea.put("nickName", nickname);
				personalArea.put("gender", gender);
				personalArea.put("birthday", this.birthday);
				personalArea.put("email", this.email);
				
				requestBody.put("personalArea", personalArea);
				
				
				personalOptArea.put("idType", this.idType);
				personalOptArea.put("idNo", this.idNumber);
				personalOptArea.put("addr", this.address);
				
				personalOptArea.put("qq", qq);
				personalOptArea.put("education", education);
				personalOptArea.put("income", income);
				personalOptArea.put("marriage", marriage);
				personalOptArea.put("children", childCount);
				
				personalOptArea.put("occupation", occupation);
				
				
				personalOptArea.put("notifyType", notifyType);
				personalOptArea.put("notifyScope", notifyScope);
				
				personalOptArea.put("weibo", weibo);
				
				// Both "nation" and "homeNation" are sent as the R.string.chinas resource text.
				personalOptArea.put("nation", getResources().getString(R.string.chinas));
				personalOptArea.put("zipCode", zipCode);
				personalOptArea.put("homeNation", getResources().getString(R.string.chinas));
				
				
				// "recommender" is always sent as an empty string.
				personalOptArea.put("recommender", "");
				personalOptArea.put("homeProvince", homeProvince);
				personalOptArea.put("homeCity", homeCity);
				personalOptArea.put("homeDistrict", homeDistrict);
				personalOptArea.put("childrenBirthday", childBirthday);
				personalOptArea.put("constellation", constellation);
				personalOptArea.put("height", height);
				personalOptArea.put("weight", weight);
				
				personalOptArea.put("bloodType", bloodType);	
				
				personalOptArea.put("hobby", hobby);
				personalOptArea.put("anniversary", anniversary);
				
				
				personalOptArea.put("currentProvince", currentProvince);
				personalOptArea.put("currentCity", currentCity);
				personalOptArea.put("currentDistrict", currentDistrict);
				
				requestBody.put("personalOptArea", personalOptArea);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The loading dialog appears after execute. Both callback paths dismiss it unless the
			// activity is finishing.
			HttpRequest req = new HttpRequest();
			req.setRequest(ApiConstants.UPDATE_MEMBER_INFO, requestBody.toString());
			req.execute(new UpdateResultCallback());
			showLoadingDialog(getResources().getString(R.string.loading));			
		}
	}
	
	/**
	 * Handles the response of the member info update request
	 */
	public class UpdateResultCallback extends BaseCallback {

		/**
		 * Dismisses the loading dialog while the activity is still live, then shows the failure
		 * toast.
		 */
		@Override
		public void onFailure() {
			if (null != PersonInfoUpdateActivity.this && !PersonInfoUpdateActivity.this.isFinishing()) {
				dismissLoadingDialog();
			}
			showToast(getResources().getString(R.string.change_mem_info_fail));
		}

		@Override
		public void onSuccess(JSONObject response) {
			if (null != PersonInfoUpdateActivity.this && !PersonInfoUpdateActivity.this.isFinishing()) {
				dismissLoadingDialog();
			}

			// respCode is read before respDesc, so a reply without respDesc still keeps its code.
			// A null reply, or one without respCode, leaves respCode null and ends in the generic
			// failure toast.
			String info = "";
			String respCode = null;
			String respDesc = null;
			if (response != null) {
				try {
					respCode = response.getString("respCode");
					respDesc = response.getString("respDesc");
				} catch (JSONException e) {
					// just ignore the exception
				}
			}
			
			if ("00".equals(respCode)) {
				
				// The member id is read before storePersonalInfo runs and written back after it.
				// Whatever that call does to the key, the id stored afterwards matches the one
				// from before.
				String memId = preferences.getString("inhon2memberid", null);
				UtilMethod.storePersonalInfo(PersonInfoUpdateActivity.this, requestBody, phone);

				showToast(getResources().getString(R.string.change_mem_info_success));
				
				SharedPreferences.Editor editor = preferences.edit();
				// Marking the status "Activated" makes the next initViews treat the profile as
				// complete. commit writes synchronously, before finish closes the screen.
				editor.putString("inhon2status", "Activated");
				editor.putString("inhon2memberid", memId);
				editor.commit();
				
				Intent i = new Intent();
				// Reports success to the caller with the SET_PERSONINFO_SUCCESS_FINISH result code
				// and an empty Intent.
				setResult(CommonUris.SET_PERSONINFO_SUCCESS_FINISH, i);
				finish();
			} else {
				
				// Codes "T6" and "J8" go to gotoLoginTokenInvalid with the code and description.
				// "27", "J2" and "J1" each get their own message, and any other code gets the
				// generic failure text.
				if("T6".equals(respCode) || "J8".equals(respCode)) {
					UtilMethod.gotoLoginTokenInvalid(PersonInfoUpdateActivity.this, respCode, respDesc);
				} else if("27".equals(respCode)) {
					info = getResources().getString(R.string.member_data_error);
					showToast(info);
				} else if("J2".equals(respCode)) {
					info = getResources().getString(R.string.member_login_count_limit);
					showToast(info);
				} else if("J1".equals(respCode)) {
					info = getResources().getString(R.string.member_card_no_here);
					showToast(info);
				} else{
					info = getResources().getString(R.string.change_mem_info_fail);
					showToast(info);
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with null data is ignored even when its code matches. The new number is read
		// back from the inhon2phone preference, not from the Intent.
		if (data != null) {
			if (resultCode == CommonUris.CHANGE_PHONE_SUCCESS) {
				phone = preferences.getString("inhon2phone", "");
				phoneText.setText(phone);
			}
		}
	}

    @Override
    public void onRefreshData() {

    }

	/**
	 * The caller must set year, month (1-based) and day before calling. The chosen target is kept
	 * in pickerTarget, so the result callback knows which of the three dates to update.
	 */
	public void showDatePicker(int target){
		pickerTarget = target;
		
		final Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR,year);
        // Calendar months are 0-based, so the 1-based month field is reduced by one.
        c.set(Calendar.MONTH, month - 1);
    	c.set(Calendar.DATE, day);
    	final Date date = c.getTime();
		DateChooseUtil.getInstance(this).showDateTimePicker(new DateChooseUtil.DateResult() {
			@Override
			public void result(String y, String m, String d) {
				// The picker returns year, month and day as strings. After parsing they replace
				// the seed values, so the next open of the same picker starts from this choice.
				year = Integer.parseInt(y);
				month = Integer.parseInt(m);
				day = Integer.parseInt(d);
				yearText = "" + year;
				if (month < 10) {
					monthText = "0" + month;
				} else {
					monthText = "" + month;
				}
				if (day < 10) {
					dayText = "0" + day;
				} else {
					dayText = "" + day;
				}
				// Birthday and child birthday are derived again from the displayed text, while the
				// anniversary stores the joined digits directly.
				if (pickerTarget == 0) {
					birthdayText.setText(UtilMethod.getDateShowFormat(yearText + monthText + dayText));
					birthday = UtilMethod.getBirthdayStrFromFormat(birthdayText.getText().toString());
				} else if (1 == pickerTarget) {
					childBirthdayText.setText(UtilMethod.getDateShowFormat(yearText+ monthText + dayText));
					childBirthday = UtilMethod.getBirthdayStrFromFormat(childBirthdayText.getText().toString());
				} else if (2 == pickerTarget) {
					anniversaryText.setText(UtilMethod.getDateShowFormat(yearText+ monthText + dayText));
					anniversary = yearText + monthText+ dayText;
				}
			}
		},date, this);
	}
	
	 @Override
	public void onBackPressed() {
		// Mirrors the left title button: on step one the screen closes, and on step two the
		// step-one layout and labels return without clearing entered values.
		if (1 == currentStep) {
			finish();
		} else {
			rightTitleText.setText(getResources().getString(R.string.next_going));
			nextButton.setText(getResources().getString(R.string.next_going));
			currentStep = 1;
			stepOneLayout.setVisibility(View.VISIBLE);
			stepTwoLayout.setVisibility(View.GONE);
		}
	}

}
