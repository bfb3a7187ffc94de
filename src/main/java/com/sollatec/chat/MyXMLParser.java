/*
 * Turns XML replies into plain Java value objects for customers, restaurants, dishes, promotions,
 * friends, filters and chat. Each public parse method creates an Android pull parser with
 * namespace processing off, moves to the root element and hands it to a private reader that
 * expects one fixed root name. Readers loop over child start tags until they reach the parent's
 * end tag, and route each known name to a small field reader. A field reader checks the start tag,
 * takes the element's text through readText, and checks the end tag. If a reader throws, the parse
 * method keeps its initial value, either an empty list or null for single-object results, and the
 * finally block closes the stream. The nested classes hold the parsed results, and parseTodaysDate
 * is a separate helper that reformats a date string.
 */
package com.sollatec.chat;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// Xml Parser Class
public class MyXMLParser implements Serializable {

	/**
	 * Fixed version id for Java serialization of the parser. The class declares no instance
	 * fields, so a serialized instance carries no parsing state.
	 */
	private static final long serialVersionUID = 4262730392955672016L;

	/**
	 * Null namespace passed to every require call. XmlPullParser.require skips the namespace check
	 * when this argument is null, which fits the parsers built here with namespace processing
	 * switched off.
	 */
	private static final String ns = null;

	// To Get XML file and parse to readCustImg()
	private List<CustomerImages> readDataSetCustomerImages(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Builds the list by handing each Customer start tag to readCustImg. That method returns
		// with the parser on the Customer's end tag, so the next call to next() here moves past
		// the record instead of ending this loop.
		List<CustomerImages> myarray = new ArrayList<CustomerImages>();
		// Throws XmlPullParserException unless the parser already sits on the Customers start tag,
		// so the caller must first move to the root with nextTag.
		parser.require(XmlPullParser.START_TAG, ns, "Customers");
		while (parser.next() != XmlPullParser.END_TAG) {
			// Whitespace text and other non-start events between records are passed over. Only
			// start tags are routed by name.
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			// A child with any other name is left unread, and its own end tag would stop this
			// loop. Customers is therefore expected to hold only Customer children.
			if (name.equals("Customer")) {
				myarray.add(readCustImg(parser));
			}
		}
		return myarray;
	}

	/*
	 * CustomerImages details with
	 * "ImageID, LastName, CustomerImage, TotalLikes, CustomerLikes"
	 */
	private CustomerImages readCustImg(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Every field starts as an empty string, so a Customer that lacks one of the children
		// still produces an object, with that field empty rather than null.
		parser.require(XmlPullParser.START_TAG, ns, "Customer");
		String strName = "";
		String strImageId = "";
		String strCustImg = "";
		String strTotLikes = "";
		String strCustLike = "";
		// The loop stops at the first end tag it sees. Each branch below reads its element through
		// to that element's own end tag, so the end tag that stops the loop is normally the
		// Customer closing tag.
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();

			if (name.equals("ImageID")) {
				strImageId = readXmlData(parser, "ImageID");

			} else if (name.equals("CustomerId")) {
				// The CustomerId and Flag values are read only to move past those elements and are
				// then dropped. If they were left unread, their end tags would stop the loop
				// before the remaining fields.
				readXmlData(parser, "CustomerId");

			} else if (name.equals("Flag")) {
				readXmlData(parser, "Flag");

			} else if (name.equals("LastName")) {
				strName = readXmlData(parser, "LastName");

			} else if (name.equals("CustomerImage")) {
				strCustImg = readXmlData(parser, "CustomerImage");

			} else if (name.equals("TotalLikes")) {
				strTotLikes = readXmlData(parser, "TotalLikes");

			} else if (name.equals("CustomerLikes")) {
				strCustLike = readXmlData(parser, "CustomerLikes");

			}
		}
		// Arguments follow the constructor's parameter order, image id first and last name second,
		// not the order in which the elements appear in the XML.
		return new CustomerImages(strImageId, strName, strCustImg, strTotLikes,
				strCustLike);
	}

	/*
	 * The CustomerImages are used to implement Parcelable
	 */
	public static class CustomerImages implements Parcelable {

		/**
		 * Unlike its sibling fields it has no initializer, but both constructors assign it.
		 */
		String strCustImg;
		String strImageId = "";
		String strName = "";
		String strTotLikes = "";
		String strCustLike = "";

		/**
		 * Package-private constructor used by readCustImg. It stores the five strings as given,
		 * with no checks.
		 */
		CustomerImages(String strImageId, String strName, String strCustImg,
				String strTotLikes, String strCustLike) {
			this.strCustImg = strCustImg;
			this.strImageId = strImageId;
			this.strName = strName;
			this.strTotLikes = strTotLikes;
			this.strCustLike = strCustLike;

		}

		// Reads in the same order as writeToParcel writes
		protected CustomerImages(Parcel in) {
			// Must read in exactly the order writeToParcel writes, because a Parcel stores the
			// strings without names. Swapping two lines here would swap those two fields in every
			// object rebuilt from a Parcel.
			strImageId = in.readString();
			strName = in.readString();
			strCustImg = in.readString();
			strTotLikes = in.readString();
			strCustLike = in.readString();

		}

		@Override
		public int describeContents() {
			// Returns 0 because only strings are written and no file descriptors are involved.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Writes image id, name, image, total likes and customer likes in that order. Any
			// change to this order needs the same change in the Parcel constructor above.
			dest.writeString(strImageId);
			dest.writeString(strName);
			dest.writeString(strCustImg);
			dest.writeString(strTotLikes);
			dest.writeString(strCustLike);

		}

		/**
		 * Android looks up this public static field by the name CREATOR when it rebuilds
		 * CustomerImages from a Parcel. Each rebuild goes through the protected Parcel
		 * constructor.
		 */
		public final static Creator<CustomerImages> CREATOR = new Creator<CustomerImages>() {
			@Override
			public CustomerImages createFromParcel(Parcel in) {
				return new CustomerImages(in);
			}

			@Override
			public CustomerImages[] newArray(int size) {
				// Returns an array of the requested size with every slot null, for the framework
				// to fill.
				return new CustomerImages[size];
			}
		};

	}

	/*
	 * Parser to get XML data
	 */
	public List<RestaurantDish> parseRestaurantDishXML(InputStream in)
			throws IOException {
		// Starts as an empty list, which is what the caller receives if any step of parsing
		// throws.
		List<RestaurantDish> entries = new ArrayList<RestaurantDish>();

		try {
			// Android's XmlPullParser with namespace processing off, so element names are reported
			// exactly as written, prefix included.
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			// A null encoding lets the parser work out the character encoding from the stream
			// itself.
			parser.setInput(in, null);
			// Moves past the XML declaration, comments and whitespace to the root start tag. The
			// reader then requires that root to be Restaurants.
			parser.nextTag();
			// The empty list is replaced only when the whole document is read without an
			// exception.
			entries = readNewDataSetRestoDish(parser);

		} catch (Exception e) {
		} finally {
			// The finally block closes the caller's stream on both success and failure. An
			// IOException thrown by close is the one error that reaches the caller, as the method
			// declares.
			in.close();
		}
		// An empty list means either that there were no Restauarnt records or that parsing failed.
		// The caller cannot tell these two cases apart from this value.
		return entries;

	}

	/*
	 * To get XML file and parse to readRestroDish()
	 */
	private List<RestaurantDish> readNewDataSetRestoDish(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Same loop shape as the customer image reader, but the root is Restaurants and each
		// record is a Restauarnt element read by readRestroDish.
		List<RestaurantDish> myarray = new ArrayList<RestaurantDish>();
		parser.require(XmlPullParser.START_TAG, ns, "Restaurants");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			// The record tag is matched exactly as Restauarnt, the spelling that readRestroDish
			// requires and readRestaurants also uses. A child with any other name is not read as a
			// record.
			if (name.equals("Restauarnt")) {
				myarray.add(readRestroDish(parser));
			}
		}
		return myarray;
	}

	/*
	 * Restaurant Dish details with
	 * "RestaurantDishId, RestaurantId, RestaurantName, DishId, RestaurantDishName, Rating, Votes, Country,City,Location, DishImage"
	 */
	private RestaurantDish readRestroDish(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Requires the Restauarnt start tag. The values are gathered below and passed in one
		// constructor call once the closing tag is reached.
		parser.require(XmlPullParser.START_TAG, ns, "Restauarnt");

		// All ten locals default to empty strings, so absent children give empty values, never
		// null.
		String restDishId = "";
		String restId = "";
		String restName = "";
		String restDishName = "";
		String restRating = "";
		String restDishVotes = "";
		String strCountry = "";
		String strCity = "";
		String strLocation = "";
		String strDishImage = "";

		// As in the other readers without a skip branch, only the listed names are consumed. The
		// first end tag reached is expected to be the Restauarnt closing tag.
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("RestaurantDishId")) {
				restDishId = readXmlData(parser, "RestaurantDishId");

			} else if (name.equals("RestaurantDishName")) {
				restDishName = readXmlData(parser, "RestaurantDishName");

			} else if (name.equals("Rating")) {
				restRating = readXmlData(parser, "Rating");

			} else if (name.equals("Votes")) {
				restDishVotes = readXmlData(parser, "Votes");

			} else if (name.equals("RestaurantId")) {
				restId = readXmlData(parser, "RestaurantId");

			} else if (name.equals("RestaurantName")) {
				restName = readXmlData(parser, "RestaurantName");

			} else if (name.equals("CityName")) {
				// The CityName and CountryName elements feed strCity and strCountry. The XML names
				// differ from the constructor parameter names, so check the mapping when adding
				// fields.
				strCity = readXmlData(parser, "CityName");

			} else if (name.equals("CountryName")) {
				strCountry = readXmlData(parser, "CountryName");

			} else if (name.equals("Location")) {
				strLocation = readXmlData(parser, "Location");

			} else if (name.equals("DishImage")) {
				strDishImage = readXmlData(parser, "DishImage");
			}
		}

		// The fourth argument, dishId, is an empty literal because this record has no element for
		// it. The RestaurantDishId value goes into restDishId, the first argument.
		return new RestaurantDish(restDishId, restId, restName, "",
				restDishName, restRating, restDishVotes, strCountry, strCity,
				strLocation, strDishImage);
	}

	/*
	 * All Restaurant Dish details
	 */
	public static class RestaurantDish {

		/**
		 * Copies the eleven arguments into the public fields. restDishId and DishId are separate
		 * fields, and readRestroDish fills only the first of them.
		 */
		public RestaurantDish(String restDishId, String restId, String restName,
				String dishId, String restDishName, String restRating,
				String restDishVotes, String strCountry, String strCity,
				String strLocation, String strDishImage) {
			this.restDishId = restDishId;
			this.restId = restId;
			this.restName = restName;
			this.DishId = dishId;
			this.restDishName = restDishName;
			this.restRating = restRating;
			this.restDishVotes = restDishVotes;
			this.Country = strCountry;
			this.City = strCity;
			this.Location = strLocation;
			this.DishImage = strDishImage;
		}

		/**
		 * Public, mutable fields that the constructor stores as given, so any holder of a
		 * RestaurantDish can change these values after parsing.
		 */
		public String restDishId, restId, restName, DishId, restDishName, restRating,
				restDishVotes, Country, City, Location, DishImage;

	}

	/*
	 * Parser to get XML data
	 */
	private String readRestDishId(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Used by readrestDishes for the RestaurantDishId element. It follows the readXmlData
		// pattern with the tag name fixed in the code.
		parser.require(XmlPullParser.START_TAG, ns, "RestaurantDishId");
		String restDishId = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "RestaurantDishId");
		return restDishId;

	}

	/*
	 * Parser to get XML data
	 */
	public customer parseCustomerCheckFB_TW_XML(InputStream in)
			throws IOException {
		// Stays null until a Customer record is fully read. Null is therefore returned both on a
		// parse error and when Customers has no Customer child.
		customer entries = null;

		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			// The root must be Customers, and readFB_TW_Customer walks its Customer children.
			entries = readFB_TW_Customer(parser);

		} catch (Exception e) {

		} finally {
			// Closes the stream before returning, so the caller must not reuse it after this call.
			in.close();
		}
		return entries;

	}

	/*
	 * To get XML file and parse to readTable_FB_TW()
	 */
	private customer readFB_TW_Customer(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// The root here is Customers, one level above the Customer element that readTable_FB_TW
		// reads.
		parser.require(XmlPullParser.START_TAG, ns, "Customers");

		// Stays null if no Customer child appears before the closing Customers tag.
		customer customer = null;
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("Customer")) {
				// Each Customer child replaces the previous result, so with several Customer
				// elements only the last one is returned.
				customer = readTable_FB_TW(parser);
			}
		}
		return customer;
	}

	/*
	 * customer_Id, customer_name, customer_Mobile, customer_message,
	 * customer_EmailId, customer_IsRestaurant, customer_RestaurantId,
	 * customer_RestaurantName, customer_city_name, customer_profileImage,
	 * StrVerificationStatus
	 */
	private customer readTable_FB_TW(XmlPullParser parser)
			throws XmlPullParserException, IOException {

		// Reads the Customer element's children directly. readTable reads the same set of
		// children, but under a CustomerDetails element.
		parser.require(XmlPullParser.START_TAG, ns, "Customer");

		// Every field defaults to null except StrVerificationStatus, which starts empty. A missing
		// child therefore shows up as null in the resulting customer.
		String customer_Id = null;
		String customer_name = null;
		String customer_Mobile = null;
		String customer_message = null;
		String customer_EmailId = null;
		String customer_IsRestaurant = null;
		String customer_RestaurantId = null;
		String customer_RestaurantName = null;
		String customer_city_name = null;
		String customer_profileImage = null;
		String StrVerificationStatus = "";

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("CustomerId")) {
				// Each dedicated helper checks its own fixed tag name, so the string compared here
				// and the one inside the helper must stay identical, or require will throw.
				customer_Id = readCustomerID(parser);
			} else if (name.equals("Name")) {
				customer_name = readCustomerName(parser);
			} else if (name.equals("Mobile")) {
				customer_Mobile = readCustomerMobile(parser);
			} else if (name.equals("EmailId")) {
				customer_EmailId = readCustomerEmailId(parser);
			} else if (name.equals("Message")) {
				customer_message = readCustomerMessage(parser);
			} else if (name.equals("IsRestaurant")) {
				customer_IsRestaurant = readCustomerIsResto(parser);
			} else if (name.equals("CustomerImage")) {
				// CustomerImage is read through the generic readXmlData, which checks the tag name
				// it is given rather than one fixed in a helper.
				customer_profileImage = readXmlData(parser, "CustomerImage");
			} else if (name.equals("RestaurantId")) {
				customer_RestaurantId = readCustomerRestoID(parser);
			} else if (name.equals("RestaurantName")) {
				customer_RestaurantName = readCustomerRestoName(parser);
			} else if (name.equals("CustomerCity")) {
				customer_city_name = readCustomerRestoCity(parser);
			} else if (name.equals("VerificationStatus")) {
				// VerificationStatus is the only field here whose default is an empty string, so
				// an absent element yields an empty string, not null.
				StrVerificationStatus = readXmlData(parser,
						"VerificationStatus");
			}

		}

		// Uses the eleven-argument constructor, which fills the contact and restaurant fields. The
		// profile fields of customer stay at their Java defaults, null for strings and 0 for ints.
		return new customer(customer_Id, customer_name, customer_Mobile,
				customer_message, customer_EmailId, customer_IsRestaurant,
				customer_RestaurantId, customer_RestaurantName,
				customer_city_name, customer_profileImage,
				StrVerificationStatus);
	}

	/*
	 * Parser to get XML data
	 */
	public customer parseCustomerXML(InputStream in) throws IOException {
		// Null on any parse failure, or when the Customer root has no CustomerDetails child.
		customer entries = null;

		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			// The root must be Customer, and readCustomer walks its children.
			entries = readCustomer(parser);

		} catch (Exception e) {

		} finally {
			// The stream is closed here, whatever the outcome of parsing.
			in.close();
		}
		return entries;

	}

	/*
	 * To get XML file and parse to readTable()
	 */
	private customer readCustomer(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Expects Customer as the root with a CustomerDetails child, the same layout that
		// parseForgetPwdXML reads. readFB_TW_Customer instead expects Customers with Customer
		// children.
		parser.require(XmlPullParser.START_TAG, ns, "Customer");

		customer customer = null;
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("CustomerDetails")) {
				// When several CustomerDetails children appear, the last one wins.
				customer = readTable(parser);
			}
		}
		return customer;
	}

	/*
	 * customer_Id, customer_name, customer_Mobile, customer_message,
	 * customer_EmailId, customer_IsRestaurant, customer_RestaurantId,
	 * customer_RestaurantName, customer_city_name, customer_profileImage,
	 * StrVerificationStatus
	 */
	private customer readTable(XmlPullParser parser)
			throws XmlPullParserException, IOException {

		// Uses the same child names and helpers as readTable_FB_TW, but the enclosing element is
		// CustomerDetails.
		parser.require(XmlPullParser.START_TAG, ns, "CustomerDetails");

		String customer_Id = null;
		String customer_name = null;
		String customer_Mobile = null;
		String customer_message = null;
		String customer_EmailId = null;
		String customer_IsRestaurant = null;
		String customer_RestaurantId = null;
		String customer_RestaurantName = null;
		String customer_city_name = null;
		String customer_profileImage = null;
		// Unlike readTable_FB_TW, StrVerificationStatus also starts as null here, so an absent
		// VerificationStatus child reads as null rather than an empty string.
		String StrVerificationStatus = null;

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("CustomerId")) {
				customer_Id = readCustomerID(parser);
			} else if (name.equals("Name")) {
				customer_name = readCustomerName(parser);
			} else if (name.equals("Mobile")) {
				customer_Mobile = readCustomerMobile(parser);
			} else if (name.equals("EmailId")) {
				customer_EmailId = readCustomerEmailId(parser);
			} else if (name.equals("Message")) {
				customer_message = readCustomerMessage(parser);
			} else if (name.equals("IsRestaurant")) {
				customer_IsRestaurant = readCustomerIsResto(parser);
			} else if (name.equals("CustomerImage")) {
				customer_profileImage = readXmlData(parser, "CustomerImage");
			} else if (name.equals("RestaurantId")) {
				customer_RestaurantId = readCustomerRestoID(parser);
			} else if (name.equals("RestaurantName")) {
				customer_RestaurantName = readCustomerRestoName(parser);
			} else if (name.equals("CustomerCity")) {
				customer_city_name = readCustomerRestoCity(parser);
			} else if (name.equals("VerificationStatus")) {
				StrVerificationStatus = readXmlData(parser,
						"VerificationStatus");
			}

		}

		// Builds the same customer shape as readTable_FB_TW, so results from parseCustomerXML and
		// parseCustomerCheckFB_TW_XML can be handled alike.
		return new customer(customer_Id, customer_name, customer_Mobile,
				customer_message, customer_EmailId, customer_IsRestaurant,
				customer_RestaurantId, customer_RestaurantName,
				customer_city_name, customer_profileImage,
				StrVerificationStatus);
	}

	/*
	 * customer_Id, customer_name, customer_Mobile, customer_message,
	 * customer_EmailId, customer_IsRestaurant, customer_RestaurantId,
	 * customer_RestaurantName, customer_city_name, customer_profileImage,
	 * StrVerificationStatus
	 */
	public static class customer {

		/**
		 * Set by the first constructor only. The profile constructor below leaves them null,
		 * except custName, which both constructors set.
		 */
		public String custId, custName, custMobile, custMesg, custEmail, custIsResto,
				custRestoID, custRestoName, custRestoCityName, custProfileImg,
				strVerificationStatus;

		/**
		 * Private, so only MyXMLParser's readers can create customer objects. Fields are assigned
		 * as given, nulls included.
		 */
		private customer(String customer_Id, String customer_name,
						 String customer_Mobile, String customer_message,
						 String customer_EmailId, String customer_IsRestaurant,
						 String customer_RestaurantId, String customer_RestaurantName,
						 String customer_city_name, String customer_profileImage,
						 String StrVerificationStatus) {
			super();
			this.custId = customer_Id;
			this.custName = customer_name;
			this.custMobile = customer_Mobile;
			this.custMesg = customer_message;
			this.custEmail = customer_EmailId;
			this.custIsResto = customer_IsRestaurant;
			this.custRestoID = customer_RestaurantId;
			this.custRestoName = customer_RestaurantName;
			this.custRestoCityName = customer_city_name;
			this.custProfileImg = customer_profileImage;
			this.strVerificationStatus = StrVerificationStatus;
		}

		/**
		 * Profile fields set only by the second constructor. After the first constructor these
		 * strings are null.
		 */
		public String strDOB, strGender, strAnniversoryDt,
				strFoodBudget, strLoc, strNewLoc, strCuisinesId;
		/**
		 * readCustProfile passes -1 for any of these whose element is missing, which keeps an
		 * absent value apart from a parsed 0. The first constructor leaves all three at 0.
		 */
		public int intMaritalStatus, intFoodPref, intLocId;

		/**
		 * Profile constructor used by readCustProfile. It stores the Name value in custName,
		 * shared with the contact constructor, and leaves the contact fields null.
		 */
		private customer(String custName, String strDOB,
						 String strGender, int intMaritalStatus,
						 String strAnniversoryDt, int intFoodPref, String strFoodBudget,
						 int intLocId, String strLoc, String strNewLoc, String strCuisinesId) {
			super();
			this.custName = custName;
			this.strDOB = strDOB;
			this.strGender = strGender;
			this.intMaritalStatus = intMaritalStatus;
			this.strAnniversoryDt = strAnniversoryDt;
			this.intFoodPref = intFoodPref;
			this.strFoodBudget = strFoodBudget;
			this.intLocId = intLocId;
			this.strLoc = strLoc;
			this.strNewLoc = strNewLoc;
			this.strCuisinesId = strCuisinesId;
		}

	}

	/*
	 * Parser to get XML data
	 */
	private String readCustomerMessage(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Called by both customer readers for the Message child. readText leaves the parser on the
		// closing tag, which the second require then confirms.
		parser.require(XmlPullParser.START_TAG, ns, "Message");
		String customer_Message = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Message");
		return customer_Message;
	}

	/*
	 * Parser to get XML data
	 */
	private String readCustomerRestoCity(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads the CustomerCity text. The value ends up in custRestoCityName of the customer.
		parser.require(XmlPullParser.START_TAG, ns, "CustomerCity");
		String customer_Resto_City = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "CustomerCity");
		return customer_Resto_City;
	}

	/*
	 * Parser to get XML data
	 */
	private String readCustomerRestoName(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads RestaurantName for both customer readers. No entity decoding happens here, unlike
		// in readRestName.
		parser.require(XmlPullParser.START_TAG, ns, "RestaurantName");
		String customer_Resto_Name = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "RestaurantName");
		return customer_Resto_Name;
	}

	/*
	 * Parser to get XML data
	 */
	private String readCustomerIsResto(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Returns the IsRestaurant text as a string. No conversion to a boolean happens anywhere
		// in this class.
		parser.require(XmlPullParser.START_TAG, ns, "IsRestaurant");
		String customer_IsResto = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "IsRestaurant");
		return customer_IsResto;
	}

	/*
	 * Parser to get XML data
	 */
	private String readCustomerRestoID(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads RestaurantId for the customer readers. Other records read the same tag through
		// their own helpers, such as readDishRestId.
		parser.require(XmlPullParser.START_TAG, ns, "RestaurantId");
		String customer_Resto_Id = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "RestaurantId");
		return customer_Resto_Id;
	}

	/*
	 * Parser to get XML data
	 */
	private String readCustomerEmailId(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Returns the EmailId text as received, with no format check.
		parser.require(XmlPullParser.START_TAG, ns, "EmailId");
		String customer_Email_Id = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "EmailId");
		return customer_Email_Id;
	}

	/*
	 * Parser to get XML data
	 */
	private String readCustomerMobile(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Mobile is kept as text, so leading zeros or a plus sign are preserved.
		parser.require(XmlPullParser.START_TAG, ns, "Mobile");
		String customer_Mobile = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Mobile");
		return customer_Mobile;
	}

	/*
	 * Parser to get XML data
	 */
	private String readCustomerName(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Name is read by both customer readers. An empty element gives an empty string.
		parser.require(XmlPullParser.START_TAG, ns, "Name");
		String customer_Name = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Name");
		return customer_Name;
	}

	/*
	 * Parser to get XML data
	 */
	private String readCustomerID(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// CustomerId stays a string. No numeric parsing happens here.
		parser.require(XmlPullParser.START_TAG, ns, "CustomerId");
		String customer_Id = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "CustomerId");
		return customer_Id;
	}

	/**
	 * Returns the text of a simple element and leaves the parser on its end tag. For
	 * <Votes>12</Votes>, next() yields TEXT, the result is 12, and nextTag moves to </Votes>. For
	 * an empty element, next() already yields END_TAG, the result stays empty and the parser is on
	 * the end tag. If the element begins with a child tag instead, the result is empty and the
	 * parser sits on that child, so the caller's END_TAG require throws.
	 */
	private String readText(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		// The empty default is what elements without text content return.
		String result = "";
		if (parser.next() == XmlPullParser.TEXT) {
			// getText on a TEXT event returns the character data, so the result is never null.
			result = parser.getText();
			// nextTag skips trailing whitespace and must land on a tag. If non-whitespace text
			// follows, it throws XmlPullParserException.
			parser.nextTag();
		}
		return result;
	}

	/*
	 * Parser to get XML data
	 */
	public List<restaurantDishes> parseRestaurantDishdetailsXML(InputStream in)
			throws IOException {
		// Returns an empty list on failure, or when NewDataSet has no Table children.
		List<restaurantDishes> entries = new ArrayList<restaurantDishes>();

		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			// The root must be NewDataSet, read by readNewDataSet.
			entries = readNewDataSet(parser);

		} catch (Exception e) {
		} finally {
			// Closes the stream once reading ends or fails.
			in.close();
		}
		return entries;

	}

	/*
	 * To get XML file and parse to readDishes()
	 */
	private List<restaurantDishes> readNewDataSet(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		List<restaurantDishes> myarray = new ArrayList<restaurantDishes>();
		// Expects NewDataSet as the root, with one Table element per dish.
		parser.require(XmlPullParser.START_TAG, ns, "NewDataSet");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			// Only Table children are read, and each becomes a restaurantDishes entry in document
			// order.
			if (name.equals("Table")) {
				myarray.add(readDishes(parser));
			}
		}
		return myarray;
	}

	/*
	 * restaurantDishes details with
	 * "RestaurantDishId, RestaurantDishName, Rating, RestaurantId, RestaurantName"
	 */
	private restaurantDishes readDishes(XmlPullParser parser)
			throws XmlPullParserException, IOException {

		// The five string fields default to empty. Each one is filled by a helper that checks its
		// own fixed tag name.
		parser.require(XmlPullParser.START_TAG, ns, "Table");

		String dishID = "";
		String dishName = "";
		String dishRating = "";
		String restID = "";
		String restName = "";
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("RestaurantDishId")) {
				dishID = readDishID(parser);
			} else if (name.equals("RestaurantDishName")) {
				dishName = readDishName(parser);
			} else if (name.equals("Rating")) {
				dishRating = readDishRating(parser);
			} else if (name.equals("RestaurantId")) {
				restID = readDishRestId(parser);
			} else if (name.equals("RestaurantName")) {
				restName = readDishRestName(parser);
			}

		}

		// Passes dish id, dish name, rating, restaurant id and restaurant name, matching the
		// private constructor's order.
		return new restaurantDishes(dishID, dishName, dishRating, restID,
				restName);
	}

	/*
	 * Parser to get XML data
	 */
	private String readDishRestName(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads RestaurantName inside a Table record. The text is not entity-decoded.
		parser.require(XmlPullParser.START_TAG, ns, "RestaurantName");
		String dish_DishRestName = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "RestaurantName");
		return dish_DishRestName;
	}

	/*
	 * Parser to get XML data
	 */
	private String readDishRestId(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads RestaurantId inside a Table record and returns it unchanged.
		parser.require(XmlPullParser.START_TAG, ns, "RestaurantId");
		String dish_DishRestID = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "RestaurantId");
		return dish_DishRestID;
	}

	/*
	 * Parser to get XML data
	 */
	private String readDishRating(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Rating is kept as text. No number parsing is done.
		parser.require(XmlPullParser.START_TAG, ns, "Rating");
		String dish_DishRating = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Rating");
		return dish_DishRating;
	}

	/*
	 * Parser to get XML data
	 */
	private String readDishName(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads RestaurantDishName inside a Table record.
		parser.require(XmlPullParser.START_TAG, ns, "RestaurantDishName");
		String dish_DishName = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "RestaurantDishName");
		return dish_DishName;
	}

	/*
	 * Parser to get XML data
	 */
	private String readDishID(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads RestaurantDishId inside a Table record. An empty element yields an empty id.
		parser.require(XmlPullParser.START_TAG, ns, "RestaurantDishId");
		String dish_DishId = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "RestaurantDishId");
		return dish_DishId;
	}

	/*
	 * restaurantDishes details with
	 * "RestaurantDishId, RestaurantDishName, Rating, RestaurantId, RestaurantName"
	 */
	public static class restaurantDishes {

		/**
		 * Private, so restaurantDishes objects come only from readDishes.
		 */
		private restaurantDishes(String dishID, String dishName,
								 String dishRating, String restID, String restName) {
			super();
			this.dishId = dishID;
			this.dishName = dishName;
			this.rating = dishRating;
			this.restId = restID;
			this.restName = restName;
		}

		/**
		 * Public, mutable fields that callers read directly.
		 */
		public String dishId, dishName, rating, restId, restName;

	}

	/*
	 * Parser to get XML data
	 */
	public List<customerDish> parseCustDishXML(InputStream in)
			throws IOException {
		// Returns an empty list on failure, or when the root has no CustomerDishes children.
		List<customerDish> entries = new ArrayList<customerDish>();

		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			// The root must be Customer, which here holds a list of CustomerDishes elements rather
			// than one customer's details.
			entries = readNewDataSetCustDish(parser);

		} catch (Exception e) {
		} finally {
			in.close();
		}
		return entries;

	}

	/*
	 * To get XML file and parse to readcustDishes()
	 */
	private List<customerDish> readNewDataSetCustDish(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		List<customerDish> myarray = new ArrayList<customerDish>();
		// Uses Customer as a list container. Each CustomerDishes child becomes one customerDish.
		parser.require(XmlPullParser.START_TAG, ns, "Customer");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("CustomerDishes")) {
				myarray.add(readcustDishes(parser));
			}
		}
		return myarray;
	}

	/*
	 * Customer Dish details with "CustomerDishId, RestaurantDishId,
	 * CustomerDishName, Rating, RestaurantId, RestaurantName, Location,
	 * DishSequence, Votes, DishImage"
	 */
	private customerDish readcustDishes(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// The ten string fields default to empty. Children that are not listed are skipped whole.
		parser.require(XmlPullParser.START_TAG, ns, "CustomerDishes");

		String custdishId = "";
		String custdishName = "";
		String ratings = "";
		String RestaurantId = "";
		String RestaurantName = "";
		String RestaurantDishId = "";
		String custDishLoc = "";
		String custDishSequence = "";
		String Votes = "";
		String DishImage = "";

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("CustomerDishId")) {
				custdishId = readXmlData(parser, "CustomerDishId");

			} else if (name.equals("CustomerDishName")) {
				custdishName = readXmlData(parser, "CustomerDishName");

			} else if (name.equals("Rating")) {
				ratings = readXmlData(parser, "Rating");

			} else if (name.equals("RestaurantId")) {
				RestaurantId = readXmlData(parser, "RestaurantId");

			} else if (name.equals("RestaurantName")) {
				RestaurantName = readXmlData(parser, "RestaurantName");

			} else if (name.equals("RestaurantDishId")) {
				RestaurantDishId = readXmlData(parser, "RestaurantDishId");

			} else if (name.equals("Location")) {
				custDishLoc = readXmlData(parser, "Location");

			} else if (name.equals("DishSequence")) {
				custDishSequence = readXmlData(parser, "DishSequence");

			} else if (name.equals("Votes")) {
				Votes = readXmlData(parser, "Votes");

			} else if (name.equals("DishImage")) {
				DishImage = readXmlData(parser, "DishImage");
			} else {
				// Unlike the readers above, any unlisted child is consumed together with all its
				// descendants by skip. Extra elements therefore cannot end the loop before the
				// closing CustomerDishes tag.
				skip(parser);
			}
		}

		// RestaurantDishId is passed second, before the dish name, following the constructor's
		// parameter order.
		return new customerDish(custdishId, RestaurantDishId, custdishName,
				ratings, RestaurantId, RestaurantName, custDishLoc,
				custDishSequence, Votes, DishImage);
	}

	/*
	 * Customer Dish details with "CustomerDishId, RestaurantDishId,
	 * CustomerDishName, Rating, RestaurantId, RestaurantName, Location,
	 * DishSequence, Votes, DishImage"
	 */
	public static class customerDish {

		/**
		 * The second parameter is the restaurant dish id and the third is the customer dish name.
		 * Callers must keep that order.
		 */
		public customerDish(String custdishId, String restaurantDishId,
							String custdishName, String ratings, String restaurantId,
							String restaurantName, String custDishLoc,
							String custDishSequence, String votes, String dishImage) {
			super();
			this.custdishId = custdishId;
			this.custdishName = custdishName;
			this.ratings = ratings;
			this.RestaurantId = restaurantId;
			this.RestaurantName = restaurantName;
			this.RestaurantDishId = restaurantDishId;
			this.custDishLoc = custDishLoc;
			this.custDishSequence = custDishSequence;
			this.Votes = votes;
			this.DishImage = dishImage;
		}

		/**
		 * newNo and oldNo are not set by the constructor, so they stay null until a caller assigns
		 * them.
		 */
		public String newNo, oldNo, custdishId, custdishName, ratings, RestaurantId,
				RestaurantName, RestaurantDishId, custDishLoc,
				custDishSequence, Votes, DishImage;

	}

	/*
	 * Parser to get XML data
	 */
	public List<Country> parseCountryXML(InputStream in) throws IOException {
		// Returns an empty list on failure, or when Countries has no Country children.
		List<Country> entries = new ArrayList<Country>();

		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			// The root must be Countries, read by readCountries.
			entries = readCountries(parser);

		} catch (Exception e) {

		} finally {
			in.close();
		}
		return entries;

	}

	/*
	 * To get XML file and parse to readCountry()
	 */
	private List<Country> readCountries(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		List<Country> myarray = new ArrayList<Country>();
		// Expects the Countries root, with one Country child per entry.
		parser.require(XmlPullParser.START_TAG, ns, "Countries");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("Country")) {
				// Countries are added in document order. Repeated entries are not merged, so a
				// duplicate id gives a duplicate entry.
				myarray.add(readCountry(parser));
			}
		}
		return myarray;
	}

	/*
	 * Country details with "CountryId, CountryName"
	 */
	private Country readCountry(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Both fields default to empty strings, so a Country without an id or name still appears
		// in the list.
		parser.require(XmlPullParser.START_TAG, ns, "Country");

		String countryId = "";
		String countryName = "";

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("CountryId")) {
				countryId = readcountryId(parser);
			} else if (name.equals("CountryName")) {
				countryName = readcountryName(parser);
			}

		}

		// The id comes first and the name second, as the private constructor expects.
		return new Country(countryId, countryName);
	}

	/* Country details with "CountryId, CountryName" */
	public static class Country {

		/**
		 * Private, so Country objects are created only by readCountry.
		 */
		private Country(String countryId, String countryName) {
			super();
			this.countryId = countryId;
			this.countryName = countryName;
		}

		public String countryId, countryName;
	}

	/*
	 * Parser to get XML data
	 */
	private String readcountryName(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads the CountryName text unchanged.
		parser.require(XmlPullParser.START_TAG, ns, "CountryName");
		String CountryName = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "CountryName");
		return CountryName;
	}

	/*
	 * Parser to get XML data
	 */
	private String readcountryId(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Keeps CountryId as a string.
		parser.require(XmlPullParser.START_TAG, ns, "CountryId");
		String CountryId = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "CountryId");
		return CountryId;
	}

	/*
	 * Parser to get XML data
	 */
	public List<City> parseCityXML(InputStream in) throws IOException {
		// Returns an empty list on failure, or when Cities has no City children.
		List<City> entries = new ArrayList<City>();

		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			// The root must be Cities, read by readCities.
			entries = readCities(parser);

		} catch (Exception e) {
		} finally {
			in.close();
		}
		return entries;

	}

	/*
	 * To get XML file and parse to readCity()
	 */
	private List<City> readCities(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		List<City> myarray = new ArrayList<City>();
		// Expects the Cities root, with one City child per entry.
		parser.require(XmlPullParser.START_TAG, ns, "Cities");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("City")) {
				// Cities are added in document order, with no check for duplicates.
				myarray.add(readCity(parser));
			}
		}
		return myarray;
	}

	/*
	 * City details with "CityId, CityName"
	 */
	private City readCity(XmlPullParser parser) throws XmlPullParserException,
			IOException {

		// Both fields start as empty strings, and only CityId and CityName are recognised.
		parser.require(XmlPullParser.START_TAG, ns, "City");

		String CityId = "";
		String CityName = "";

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("CityId")) {
				CityId = readCityId(parser);
			} else if (name.equals("CityName")) {
				CityName = readCityName(parser);
			}

		}

		// Passes the id first and the name second, into cityId and cityName.
		return new City(CityId, CityName);
	}

	/* City details with "CityId, CityName" */
	public static class City {

		/**
		 * Private, so City objects are created only by readCity.
		 */
		private City(String CityId, String CityName) {
			super();
			this.cityId = CityId;
			this.cityName = CityName;
		}

		public String cityId, cityName;
	}

	/*
	 * Parser to get XML data
	 */
	private String readCityName(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads the CityName text. readFindFriendCity and readChatFilterCity read the same tag for
		// other records.
		parser.require(XmlPullParser.START_TAG, ns, "CityName");
		String City_Name = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "CityName");
		return City_Name;
	}

	/*
	 * Parser to get XML data
	 */
	private String readCityId(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Keeps CityId as a string.
		parser.require(XmlPullParser.START_TAG, ns, "CityId");
		String City_Id = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "CityId");
		return City_Id;
	}

	/*
	 * Parser to get XML data
	 */
	public forgetpwd parseForgetPwdXML(InputStream in) throws IOException {
		// Null on failure, or when the Customer root has no CustomerDetails child.
		forgetpwd entries = null;

		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			// Reads the same root layout as parseCustomerXML, but into the smaller forgetpwd type.
			entries = readForgetPwd(parser);

		} catch (Exception e) {
		} finally {
			in.close();
		}
		return entries;

	}

	/*
	 * To get XML file and parse to readCustDetails()
	 */
	private forgetpwd readForgetPwd(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Same root and child layout as readCustomer, but the details are read into a forgetpwd.
		parser.require(XmlPullParser.START_TAG, ns, "Customer");

		forgetpwd forget = null;
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("CustomerDetails")) {
				// When several CustomerDetails children appear, the last one wins.
				forget = readCustDetails(parser);
			}
		}
		return forget;
	}

	/*
	 * forgetpwd details with
	 * "custId, custName, custMobile, custPwd, custEmail"
	 */
	private forgetpwd readCustDetails(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// The five fields default to null, so any missing child shows as null in the result.
		parser.require(XmlPullParser.START_TAG, ns, "CustomerDetails");
		String custId = null;
		String custName = null;
		String custMobile = null;
		String custPwd = null;
		String custEmail = null;
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("CustomerId")) {
				custId = readForgetcustID(parser);
			} else if (name.equals("Name")) {
				custName = readForgetName(parser);
			} else if (name.equals("Mobile")) {
				custMobile = readForgetpwdMobile(parser);
			} else if (name.equals("CustomerPassword")) {
				// CustomerPassword is read by its own helper, and its text is stored in custPwd
				// unchanged.
				custPwd = readForgetpwdPwd(parser);
			} else if (name.equals("EmailId")) {
				custEmail = readForgetEmailID(parser);
			}
		}
		// Arguments are passed in the order id, name, mobile, password, email, matching the
		// constructor.
		return new forgetpwd(custId, custName, custMobile, custPwd, custEmail);
	}

	/* forgetpwd details with "custId, custName, custMobile, custPwd, custEmail" */
	public static class forgetpwd {

		/**
		 * Private, so forgetpwd objects come only from readCustDetails.
		 */
		private forgetpwd(String custId, String custName, String custMobile,
						  String custPwd, String custEmail) {
			super();
			this.custId = custId;
			this.custName = custName;
			this.custMobile = custMobile;
			this.custPwd = custPwd;
			this.custEmail = custEmail;
		}

		public String custId, custName, custMobile, custPwd, custEmail;
	}

	/*
	 * Parser to get XML data
	 */
	private String readForgetpwdPwd(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads the CustomerPassword text for readCustDetails.
		parser.require(XmlPullParser.START_TAG, ns, "CustomerPassword");
		String Forgetpwd_Pwd = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "CustomerPassword");
		return Forgetpwd_Pwd;
	}

	/*
	 * Parser to get XML data
	 */
	private String readForgetEmailID(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads EmailId in the same way as readCustomerEmailId, for the forgetpwd reader.
		parser.require(XmlPullParser.START_TAG, ns, "EmailId");
		String Forgetpwd_EmailId = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "EmailId");
		return Forgetpwd_EmailId;
	}

	/*
	 * Parser to get XML data
	 */
	private String readForgetpwdMobile(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads Mobile for the forgetpwd reader and keeps it as text.
		parser.require(XmlPullParser.START_TAG, ns, "Mobile");
		String Forgetpwd_Mobile = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Mobile");
		return Forgetpwd_Mobile;
	}

	/*
	 * Parser to get XML data
	 */
	private String readForgetName(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads Name for the forgetpwd reader.
		parser.require(XmlPullParser.START_TAG, ns, "Name");
		String Forgetpwd_Name = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Name");
		return Forgetpwd_Name;
	}

	/*
	 * Parser to get XML data
	 */
	private String readForgetcustID(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads CustomerId for the forgetpwd reader.
		parser.require(XmlPullParser.START_TAG, ns, "CustomerId");
		String Forgetcust_Id = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "CustomerId");
		return Forgetcust_Id;
	}

	/*
	 * To skip the current element with all its children
	 */
	private void skip(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		// Must be called with the parser on a start tag. Any other position throws
		// IllegalStateException.
		if (parser.getEventType() != XmlPullParser.START_TAG) {
			throw new IllegalStateException();
		}
		// Counts open elements, starting at 1 for the element being skipped.
		int depth = 1;
		while (depth != 0) {
			// Text and other events leave depth unchanged. Starting on a in <a><b/></a>, the
			// events are b start (depth 2), b end (1) and a end (0), so the method returns with
			// the parser on a's end tag.
			switch (parser.next()) {
				case XmlPullParser.END_TAG:
					depth--;
					break;
				case XmlPullParser.START_TAG:
					depth++;
					break;
			}
		}
	}

	/*
	 * Parser to get XML data
	 */
	public BOTAvailable parseBOTAvailableXML(InputStream in) throws IOException {
		// Null on failure, or when the DataTable chain does not reach a CheckAvailability element.
		BOTAvailable entries = null;

		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			// The root must be DataTable. The readers then go down through diffgr:diffgram and
			// DocumentElement to CheckAvailability.
			entries = readBOTAvailable(parser);

		} catch (Exception e) {

		} finally {
			in.close();
		}
		return entries;

	}

	/*
	 * To get XML file and parse to readBOTDiff()
	 */
	private BOTAvailable readBOTAvailable(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Only the diffgr:diffgram child is followed. Every other child of DataTable is consumed
		// whole by skip.
		parser.require(XmlPullParser.START_TAG, ns, "DataTable");

		BOTAvailable cmReserve = null;
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			// With namespace processing off, getName returns the qualified name including its
			// prefix, so the whole string diffgr:diffgram is compared.
			if (name.equals("diffgr:diffgram")) {
				cmReserve = readBOTDiff(parser);
			} else {
				skip(parser);
			}
		}
		return cmReserve;
	}

	/*
	 * To get XML file and parse to readBOTDocumentElement()
	 */
	private BOTAvailable readBOTDiff(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// require also compares the full prefixed name, which works because ns is null and
		// namespaces are not processed.
		parser.require(XmlPullParser.START_TAG, ns, "diffgr:diffgram");

		BOTAvailable cmReserve = null;
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			// This reader has no skip branch, so DocumentElement is expected to be the only
			// element child here.
			if (name.equals("DocumentElement")) {
				cmReserve = readBOTDocumentElement(parser);
			}
		}
		return cmReserve;
	}

	/*
	 * To get XML file and parse to readBOTCheckAvailable()
	 */
	private BOTAvailable readBOTDocumentElement(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, ns, "DocumentElement");

		BOTAvailable cmReserve = null;
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("CheckAvailability")) {
				// When several CheckAvailability children appear, the last one wins.
				cmReserve = readBOTCheckAvailable(parser);
			}
		}
		return cmReserve;
	}

	/*
	 * BOTAvailable details with "errorcode, errormsg, msg"
	 */
	private BOTAvailable readBOTCheckAvailable(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, ns, "CheckAvailability");
		// The three values default to null, so a missing ErrorCode, ErrorMessage or Message comes
		// back as null.
		String errorcode = null;
		String errormsg = null;
		String msg = null;
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("ErrorCode")) {
				errorcode = readBOTErrorcode(parser);
			} else if (name.equals("ErrorMessage")) {
				errormsg = readBOTErrorMsg(parser);
			} else if (name.equals("Message")) {
				msg = readBOTmsg(parser);
			}
		}
		// Arguments are passed in the order error code, error message, message.
		return new BOTAvailable(errorcode, errormsg, msg);
	}

	/*
	 * Parser to get XML data
	 */
	private String readBOTErrorcode(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Shared by the availability and booking readers for the ErrorCode element.
		parser.require(XmlPullParser.START_TAG, ns, "ErrorCode");
		String BOT_error_code = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "ErrorCode");
		return BOT_error_code;
	}

	/*
	 * Parser to get XML data
	 */
	private String readBOTErrorMsg(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Shared by both BOT readers for the ErrorMessage element.
		parser.require(XmlPullParser.START_TAG, ns, "ErrorMessage");
		String BOT_error_msg = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "ErrorMessage");
		return BOT_error_msg;
	}

	/*
	 * Parser to get XML data
	 */
	private String readBOTmsg(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads Message for BOT replies. Other helpers read the same tag name for customer and
		// open-status records.
		parser.require(XmlPullParser.START_TAG, ns, "Message");
		String BOT_Msg = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Message");
		return BOT_Msg;
	}

	/*
	 * BOTAvailable details with "errorcode, errormsg, msg"
	 */
	public static class BOTAvailable {

		/**
		 * Private, so only readBOTCheckAvailable creates BOTAvailable objects.
		 */
		private BOTAvailable(String errorcode, String errormsg, String msg) {
			super();
			this.errorcode = errorcode;
			this.errormsg = errormsg;
			this.msg = msg;
		}

		public String errorcode, errormsg, msg;
	}

	/*
	 * Parser to get XML data
	 */
	public BOTBook parseBOTBookXML(InputStream in) throws IOException {
		// Null on failure, or when no MakeReservation element is reached.
		BOTBook entries = null;

		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			// The root must be DataTable, and the chain ends at MakeReservation.
			entries = readBOTBook(parser);

		} catch (Exception e) {
		} finally {
			in.close();
		}
		return entries;

	}

	/*
	 * To get XML file and parse to readBOTBookDiff()
	 */
	private BOTBook readBOTBook(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// The same outer chain as readBOTAvailable. Only diffgr:diffgram is followed and
		// everything else is skipped.
		parser.require(XmlPullParser.START_TAG, ns, "DataTable");

		BOTBook cmReserve = null;
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			// Compares the prefixed name as a whole, since namespace processing is off.
			if (name.equals("diffgr:diffgram")) {
				cmReserve = readBOTBookDiff(parser);
			} else {
				skip(parser);
			}
		}
		return cmReserve;
	}

	/*
	 * To get XML file and parse to readBOTBookDocumentElement()
	 */
	private BOTBook readBOTBookDiff(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Walks the diffgram's children looking for DocumentElement.
		parser.require(XmlPullParser.START_TAG, ns, "diffgr:diffgram");

		BOTBook cmReserve = null;
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("DocumentElement")) {
				cmReserve = readBOTBookDocumentElement(parser);
			}
		}
		return cmReserve;
	}

	/*
	 * To get XML file and parse to readBOTBookCheckAvailable()
	 */
	private BOTBook readBOTBookDocumentElement(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Looks for MakeReservation instead of CheckAvailability. Otherwise it matches
		// readBOTDocumentElement.
		parser.require(XmlPullParser.START_TAG, ns, "DocumentElement");

		BOTBook cmReserve = null;
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("MakeReservation")) {
				cmReserve = readBOTBookCheckAvailable(parser);
			}
		}
		return cmReserve;
	}

	/*
	 * BOTBook details with "errorcode, errormsg, msg, reservid, status"
	 */
	private BOTBook readBOTBookCheckAvailable(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads the three BOT status fields plus a reservation id and a status.
		parser.require(XmlPullParser.START_TAG, ns, "MakeReservation");
		// All five values default to null when their elements are absent.
		String errorcode = null;
		String errormsg = null;
		String msg = null;
		String reservid = null;
		String status = null;
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("ErrorCode")) {
				// Reuses the ErrorCode, ErrorMessage and Message helpers from the availability
				// reader.
				errorcode = readBOTErrorcode(parser);
			} else if (name.equals("ErrorMessage")) {
				errormsg = readBOTErrorMsg(parser);
			} else if (name.equals("Message")) {
				msg = readBOTmsg(parser);
			} else if (name.equals("ReservationID")) {
				reservid = readBOTBookreservid(parser);
			} else if (name.equals("Status")) {
				status = readBOTBookStatus(parser);
			}
		}
		// Arguments are passed in the order error code, error message, message, reservation id,
		// status.
		return new BOTBook(errorcode, errormsg, msg, reservid, status);
	}

	/*
	 * Parser to get XML data
	 */
	private String readBOTBookStatus(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads the Status text unchanged.
		parser.require(XmlPullParser.START_TAG, ns, "Status");
		String Status = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Status");
		return Status;
	}

	/*
	 * Parser to get XML data
	 */
	private String readBOTBookreservid(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads ReservationID. Note the capital ID in the tag name.
		parser.require(XmlPullParser.START_TAG, ns, "ReservationID");
		String BOT_ReserveId = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "ReservationID");
		return BOT_ReserveId;
	}

	/*
	 * BOTBook details with "errorcode, errormsg, msg, reservid, status"
	 */
	public static class BOTBook {

		/**
		 * Private, so BOTBook objects come only from readBOTBookCheckAvailable.
		 */
		private BOTBook(String errorcode, String errormsg, String msg,
						String reservid, String status) {
			super();
			this.errorcode = errorcode;
			this.errormsg = errormsg;
			this.msg = msg;
			this.reservid = reservid;
			this.status = status;
		}

		public String errorcode, errormsg, msg, reservid, status;
	}

	/*
	 * Parser to get XML data
	 */
	public List<restaurants> parseRestaurantsXML(InputStream in)
			throws IOException {
		// Returns an empty list on failure, or when Restaurants has no Restauarnt children.
		List<restaurants> entries = new ArrayList<restaurants>();

		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			// The root must be Restaurants, read by readRestaurants.
			entries = readRestaurants(parser);

		} catch (Exception e) {

		} finally {
			in.close();
		}
		return entries;

	}

	/*
	 * To get XML file and parse to readRestaurant()
	 */
	private List<restaurants> readRestaurants(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		List<restaurants> myarray = new ArrayList<restaurants>();
		// Expects the Restaurants root, with records tagged Restauarnt, the same spelling that
		// readRestroDish uses.
		parser.require(XmlPullParser.START_TAG, ns, "Restaurants");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("Restauarnt")) {
				myarray.add(readRestaurant(parser));
			}
		}
		return myarray;
	}

	/*
	 * Restaurant details with "restaurantId, restaurantName, restaurantRating,
	 * restaurantArea, restaurantDistance, restaurantVotes, restaurantDishId,
	 * restaurantDishName,city country latitude longitude"
	 */
	private restaurants readRestaurant(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Twelve string fields, all starting empty. This reader has no skip branch.
		parser.require(XmlPullParser.START_TAG, ns, "Restauarnt");
		String restaurantId = "";
		String restaurantName = "";
		String restaurantRating = "";
		String restaurantArea = "";
		String restaurantDistance = "";
		String restaurantVotes = "";
		String restaurantDishId = "";
		String restaurantDishName = "";
		String city = "";
		String country = "";
		String latitude = "";
		String longitude = "";

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			// Matches RestaurantID with a capital ID, unlike the RestaurantId tag read elsewhere
			// in this class.
			if (name.equals("RestaurantID")) {
				restaurantId = readRestId(parser);
			} else if (name.equals("RestaurantName")) {
				restaurantName = readRestName(parser);
			} else if (name.equals("Rating")) {
				restaurantRating = readRestRating(parser);
			} else if (name.equals("Location")) {
				// The Location element fills the area field of the restaurant.
				restaurantArea = readArea(parser);
			} else if (name.equals("Distance")) {
				// Distance is kept as text. No number parsing is done.
				restaurantDistance = readRestDistance(parser);
			} else if (name.equals("Votes")) {
				restaurantVotes = readRestVotes(parser);
			} else if (name.equals("RestaurantDishes")) {
				readRestDishes(parser);
			} else if (name.equals("RestaurantDishId")) {
				restaurantDishId = readrestDishID(parser);
			} else if (name.equals("RestaurantDishName")) {
				restaurantDishName = readrestDishName(parser);
			} else if (name.equals("CityName")) {
				city = readrestCityName(parser);
			} else if (name.equals("CountryName")) {
				country = readrestCountryName(parser);
			} else if (name.equals("Latitude")) {
				latitude = readrestLat(parser);
			} else if (name.equals("Longitude")) {
				longitude = readrestLng(parser);
			}

		}

		// Uses the twelve-argument constructor, which sets the core fields and leaves the info and
		// ranking fields at their defaults.
		return new restaurants(restaurantId, restaurantName, restaurantRating,
				restaurantArea, restaurantDistance, restaurantVotes,
				restaurantDishId, restaurantDishName, city, country, latitude,
				longitude);
	}

	// Method to read restaurant longitude value form xml-parser.
	private String readrestLng(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads Longitude as text, without entity decoding.
		parser.require(XmlPullParser.START_TAG, ns, "Longitude");
		String rest_Longitude = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Longitude");
		return rest_Longitude;
	}

	// Method to read restaurant latitude value form xml-parser.
	private String readrestLat(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads Latitude as text. The coordinates are not parsed into numbers.
		parser.require(XmlPullParser.START_TAG, ns, "Latitude");
		String rest_Latitude = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Latitude");
		return rest_Latitude;
	}

	// Method to read restaurant cityname value form xml-parser.
	private String readrestCityName(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads CityName for a restaurant record.
		parser.require(XmlPullParser.START_TAG, ns, "CityName");
		String rest_city_name = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "CityName");
		return rest_city_name;
	}

	// Method to read restaurant countryname value form xml-parser.
	private String readrestCountryName(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads CountryName for a restaurant record.
		parser.require(XmlPullParser.START_TAG, ns, "CountryName");
		String rest_country_name = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "CountryName");
		return rest_country_name;
	}

	// Method to read restaurant dishname value form xml-parser.
	private String readrestDishName(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads RestaurantDishName for readRestaurant. The text is not entity-decoded.
		parser.require(XmlPullParser.START_TAG, ns, "RestaurantDishName");
		String rest_Dish_Name = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "RestaurantDishName");
		return rest_Dish_Name;
	}

	// Method to read restaurant dishId value form xml-parser.
	private String readrestDishID(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads RestaurantDishId for readRestaurant.
		parser.require(XmlPullParser.START_TAG, ns, "RestaurantDishId");
		String rest_Dish_Id = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "RestaurantDishId");
		return rest_Dish_Id;
	}

	// Method to read restaurant dish value form xml-parser.
	private List<restDishes> readRestDishes(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		List<restDishes> myarray = new ArrayList<restDishes>();
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("RestaurantDishes")) {
				myarray.add(readrestDishes(parser));
			}
		}
		return myarray;
	}

	// Method to read restaurant dish details with id,name,rating,image name
	// value form xml-parser.
	private restDishes readrestDishes(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		String restDishId = "";
		String restDishName = "";
		String restDishRating = "";
		String restDishImgName = "";
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("RestaurantDishId")) {
				restDishId = readRestDishId(parser);
			} else if (name.equals("RestaurantDishName")) {
				restDishName = readRestDishName(parser);
			} else if (name.equals("RestaurantDishRating")) {
				restDishRating = readRestDishRating(parser);
			} else if (name.equals("RestaurantDishImage")) {
				restDishImgName = readRestDishImageName(parser);
			}
		}
		return new restDishes(restDishId, restDishName, restDishRating,
				restDishImgName);
	}

	// Method to read restaurant dish image name form xml-parser.
	private String readRestDishImageName(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads RestaurantDishImage for readrestDishes.
		parser.require(XmlPullParser.START_TAG, ns, "RestaurantDishImage");
		String rest_Dishimg_name = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "RestaurantDishImage");
		return rest_Dishimg_name;

	}

	// Method to read restaurant dish Rating form xml-parser.
	private String readRestDishRating(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads RestaurantDishRating for readrestDishes and keeps it as text.
		parser.require(XmlPullParser.START_TAG, ns, "RestaurantDishRating");
		String rest_Dish_Rating = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "RestaurantDishRating");
		return rest_Dish_Rating;

	}

	// Method to read restaurant dish name form xml-parser.
	private String readRestDishName(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads RestaurantDishName for readrestDishes, without entity decoding.
		parser.require(XmlPullParser.START_TAG, ns, "RestaurantDishName");
		String rest_Dish_Name = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "RestaurantDishName");
		return rest_Dish_Name;

	}

	// Method to read restaurant id form xml-parser.
	private String readRestId(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Matches the RestaurantID spelling that readRestaurant dispatches on.
		parser.require(XmlPullParser.START_TAG, ns, "RestaurantID");
		String Rest_Id = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "RestaurantID");
		return Rest_Id;

	}

	// Method to read restaurant name form xml-parser.
	private String readRestName(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Also used by readBOTRestaurant, so BOT restaurant names are decoded the same way.
		parser.require(XmlPullParser.START_TAG, ns, "RestaurantName");
		String Rest_Name = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "RestaurantName");
		// Decode entities left escaped in the text
		Rest_Name = Rest_Name.replaceAll("&amp;", "&");
		// &amp; is replaced first, so A &amp; B becomes A & B. Text reading &amp;apos; becomes
		// &apos; and then an apostrophe.
		Rest_Name = Rest_Name.replaceAll("&apos;", "'");
		// The numeric form &#039; is turned into an apostrophe as well. String.replaceAll treats
		// these patterns as regular expressions, but none of their characters is special.
		Rest_Name = Rest_Name.replaceAll("&#039;", "'");
		return Rest_Name;

	}

	// Method to read restaurant Rating form xml-parser.
	private String readRestRating(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads Rating for a restaurant record.
		parser.require(XmlPullParser.START_TAG, ns, "Rating");
		String Rest_Rating = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Rating");
		return Rest_Rating;

	}

	// Method to read restaurant Location form xml-parser.
	private String readArea(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads Location, which readRestaurant stores as restArea.
		parser.require(XmlPullParser.START_TAG, ns, "Location");
		String Rest_Area = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Location");
		return Rest_Area;

	}

	// Method to read restaurant distance form xml-parser.
	private String readRestDistance(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads Distance for readRestaurant, without decoding.
		parser.require(XmlPullParser.START_TAG, ns, "Distance");
		String Rest_Distance = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Distance");
		return Rest_Distance;

	}

	// Method to read restaurant Votes form xml-parser.
	private String readRestVotes(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads Votes for readRestaurant, kept as text.
		parser.require(XmlPullParser.START_TAG, ns, "Votes");
		String Rest_Votes = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Votes");
		return Rest_Votes;

	}

	// Restaurants details with id,name,rating,image name,counts,distance,votes
	public static class restaurants {
		/**
		 * These fields start as empty strings, so constructors that do not set them leave them
		 * empty rather than null.
		 */
		public String customercityName = "", points = "", dishRank = "",
				dishimgpath = "", RestoLogo = "", DishImagePath = "",
				DishPromoFlag = "", AvgMealPrice = "", DishesRating = "",
				CreditCard = "", CheckRestoOpen = "", strFmUsers = "";

		/**
		 * Core fields with no initializer. Any constructor that does not set one leaves it null.
		 */
		public String restId, restName, restRating, restArea, restDistance,
				restVotes, restDishId, restDishName, restCityName,
				restCountryName, restLatitude, restLongitude;

		/**
		 * Set only by the three-argument constructor used for BOT restaurants.
		 */
		public String restBOTKey;
		/**
		 * Info fields filled only by the twenty-one-argument constructor.
		 */
		public String restAddrs, restOpenHrs, restCuisine, restFacilities, restContactNo, restDishVotes,
				restBOTid, restCustLikedDishID, CustDishId;

		/**
		 * Set only by the constructor that takes a list of restDishes. The list is stored as
		 * given, not copied.
		 */
		public List<restDishes> restDishList;

		/**
		 * Used by readRestaurant. It fills the twelve core fields and leaves the info fields null.
		 */
		public restaurants(String restaurantId, String restaurantName,
					String restaurantRating, String restaurantArea,
					String restaurantDistance, String restaurantVotes,
					String restaurantDishId, String restaurantDishName,
					String city, String country, String latitude, String longitude) {
			super();
			restRating = restaurantRating;
			restId = restaurantId;
			restName = restaurantName;
			restArea = restaurantArea;
			restDistance = restaurantDistance;
			restVotes = restaurantVotes;
			restDishId = restaurantDishId;
			restDishName = restaurantDishName;
			restCityName = city;
			restCountryName = country;
			restLatitude = latitude;
			restLongitude = longitude;
		}

		// Holds the restaurant open status message
		public restaurants(String string) {
			// Only CheckRestoOpen is set. The other initialized fields stay empty and the rest
			// stay null.
			CheckRestoOpen = string;
		}

		public restaurants(String restaurantId,
						   String restaurantName, String restaurantDishId,
						   String restaurantDishName, String city,
						   String customerCityName, String point, String restaurantDistance,
						   String restaurantVotes, String restaurantDishPlace,
						   String latitude, String longitude,
						   String Restaurant_dish_img, String Restaurant_dish_promo_flag, String strFmUsers) {
			super();
			// Used by readRestaurantDishByRank. point goes to points, restaurantDishPlace to
			// dishRank and the dish image to dishimgpath, while restRating and restArea stay null.
			this.restId = restaurantId;
			this.restName = restaurantName;
			this.restDishId = restaurantDishId;
			this.restDishName = restaurantDishName;
			this.restCityName = city;
			this.customercityName = customerCityName;
			this.points = point;
			this.restDistance = restaurantDistance;
			this.restVotes = restaurantVotes;
			this.dishRank = restaurantDishPlace;
			this.restLatitude = latitude;
			this.restLongitude = longitude;
			this.dishimgpath = Restaurant_dish_img;
			this.DishPromoFlag = Restaurant_dish_promo_flag;
			this.strFmUsers = strFmUsers;
		}

		// Constructor to get restuarant info details
		public restaurants(String restaurantId, String restaurantName,
						   String restaurantAddrs, String restaurantArea,
						   String restaurantVotes, String restaurantRating,
						   String restaurantOpenHrs, String restaurantCuisine,
						   String restaurantDishId, String restaurantDishName,
						   String restaurantFacilities, String restaurantContactNo,
						   String restaurantDishVotes, String restaurantBOTid,
						   String restaurantCustLikedDishID, String CustomerDishId,
						   String RestoLogo, String DishImagePath, String AvgMealPrice,
						   String DishesRating, String CreditCard) {
			// Used by readRestaurantDetails. The twenty-one arguments must be passed in this exact
			// order, because they are all strings and the compiler cannot catch a swap.
			super();
			this.restId = restaurantId;
			this.restName = restaurantName;
			this.restAddrs = restaurantAddrs;
			this.restArea = restaurantArea;
			this.restVotes = restaurantVotes;
			this.restRating = restaurantRating;
			this.restOpenHrs = restaurantOpenHrs;
			this.restCuisine = restaurantCuisine;
			this.restDishId = restaurantDishId;
			this.restDishName = restaurantDishName;
			this.restFacilities = restaurantFacilities;
			this.restContactNo = restaurantContactNo;
			this.restDishVotes = restaurantDishVotes;
			this.restBOTid = restaurantBOTid;
			this.restCustLikedDishID = restaurantCustLikedDishID;
			this.CustDishId = CustomerDishId;
			this.RestoLogo = RestoLogo;
			this.DishImagePath = DishImagePath;
			this.AvgMealPrice = AvgMealPrice;
			this.DishesRating = DishesRating;
			this.CreditCard = CreditCard;

		}

		// Constructor with the restaurant dish list
		public restaurants(String restaurantId, String restaurantName,
						   String restaurantRating, String restaurandArea,
						   String restaurantDistance, String restaurantVotes,
						   List<restDishes> restaurantDishes) {
			// Takes a dish list instead of single dish fields. restDishId and restDishName stay
			// null.
			super();
			restRating = restaurantRating;
			restId = restaurantId;
			restName = restaurantName;
			restArea = restaurandArea;
			restDistance = restaurantDistance;
			restVotes = restaurantVotes;
			restDishList = restaurantDishes;
		}

		// BOT Restaurants details with restaurantid,Restaurantname,
		// BOTRestoKey
		public restaurants(String restaurantId, String restaurantName,
						   String restaurantKey) {
			// BOT form: only the id, the name and the key in restBOTKey are set.
			super();
			restId = restaurantId;
			restName = restaurantName;
			restBOTKey = restaurantKey;
		}

	}

	// Restaurant dish details with id, name, rating, image name
	public static class restDishes {

		/**
		 * Public fields set once by the constructor.
		 */
		public String dishId, dishName, dishRating, dishImgName;

		/**
		 * The Rating parameter is stored in dishRating and DishImage in dishImgName.
		 */
		public restDishes(String RestaurantDishId,
						  String RestaurantDishName, String Rating, String DishImage) {
			super();
			dishId = RestaurantDishId;
			dishName = RestaurantDishName;
			dishRating = Rating;
			dishImgName = DishImage;
		}
	}

	/*
	 * Parser to get XML data
	 */
	public List<restaurants> parseDishByRankXML(InputStream in)
			throws IOException {
		// Returns an empty list on failure, or when Restaurants has no Restaurant children.
		List<restaurants> entries = new ArrayList<restaurants>();

		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			// The root must be Restaurants, read by readDishByRank.
			entries = readDishByRank(parser);

		} catch (Exception e) {

		} finally {
			in.close();
		}
		return entries;

	}

	/*
	 * To get XML file and parse to readRestaurantDishByRank()
	 */
	private List<restaurants> readDishByRank(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		List<restaurants> myarray = new ArrayList<restaurants>();
		// The record tag here is Restaurant, not the Restauarnt spelling that parseRestaurantsXML
		// reads.
		parser.require(XmlPullParser.START_TAG, ns, "Restaurants");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("Restaurant")) {
				// Ranked records are added in document order. No sorting happens in this class.
				myarray.add(readRestaurantDishByRank(parser));
			}
		}
		return myarray;
	}

	/*
	 * Restaurant details with "restaurantId, restaurantName, restaurantDishId,
	 * restaurantDishName, city, customer city, points, distance, votes,
	 * dish rank, latitude, longitude, dish image, promo flag, FM users"
	 */
	private restaurants readRestaurantDishByRank(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Fifteen string fields, all starting empty. Unknown children are skipped whole.
		parser.require(XmlPullParser.START_TAG, ns, "Restaurant");
		String restaurantId = "";
		String restaurantName = "";
		String restaurantDishId = "";
		String restaurantDishName = "";
		String city = "";
		String customerCityName = "";
		String point = "";
		String restaurantDistance = "";
		String restaurantVotes = "";
		String restaurantDishPlace = "";
		String latitude = "";
		String longitude = "";
		String Restaurant_dish_img = "";
		String Restaurant_dish_promo_flag = "";
		String strFmUsers = "";

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("RestaurantId")) {
				restaurantId = readRestIdDishByRank(parser);
			} else if (name.equals("RestaurantName")) {
				restaurantName = readRestNameDishByRank(parser);
			} else if (name.equals("RestaurantDishId")) {
				restaurantDishId = readRestdishidDishByRank(parser);
			} else if (name.equals("RestaurantDishName")) {
				restaurantDishName = readDishnameDishByRank(parser);
			} else if (name.equals("RestaurantCity")) {
				// The restaurant's city comes from RestaurantCity here, not from the CityName
				// element that readRestaurant uses.
				city = readRestcityDishByRank(parser);
			} else if (name.equals("CustomerCity")) {
				customerCityName = readcustcityDishByRank(parser);
			} else if (name.equals("Points")) {
				point = readpointsDishByRank(parser);
			} else if (name.equals("Distance")) {
				restaurantDistance = readRestDistanceDishByRank(parser);
			} else if (name.equals("Votes")) {
				restaurantVotes = readrestvotesDishByRank(parser);
			} else if (name.equals("DishRank")) {
				restaurantDishPlace = readDishrankDishByRank(parser);
			} else if (name.equals("Latitude")) {
				latitude = readRestlatitudeDishByRank(parser);
			} else if (name.equals("Longitude")) {
				longitude = readrestLongitudeDishByRank(parser);
			} else if (name.equals("DishImage")) {
				Restaurant_dish_img = readDishimageDishByRank(parser);
			} else if (name.equals("PromoFlag")) {
				Restaurant_dish_promo_flag = readDishPromoFlagDishByRank(parser);
			} else if (name.equals("FmUsers")) {
				strFmUsers = readDishFmuserDishByRank(parser);
			} else {
				// Skip consumes any unlisted child with its contents, so new elements in the reply
				// do not break the record.
				skip(parser);
			}

		}

		// Arguments follow the fifteen-parameter constructor's order, in which dish rank comes
		// after votes.
		return new restaurants(restaurantId, restaurantName, restaurantDishId,
				restaurantDishName, city, customerCityName, point,
				restaurantDistance, restaurantVotes, restaurantDishPlace,
				latitude, longitude, Restaurant_dish_img,
				Restaurant_dish_promo_flag, strFmUsers);
	}

	// Method to read fm user form xml-parser.
	private String readDishFmuserDishByRank(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// FmUsers text is returned as is, without entity decoding.
		parser.require(XmlPullParser.START_TAG, ns, "FmUsers");
		String Rest_FM_user = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "FmUsers");
		return Rest_FM_user;
	}

	// Method to read dish promo flag restaurant form xml-parser.
	private String readDishPromoFlagDishByRank(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// PromoFlag is not entity-decoded either, unlike most of the ranking fields.
		parser.require(XmlPullParser.START_TAG, ns, "PromoFlag");
		String Rest_promo_flag = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "PromoFlag");
		return Rest_promo_flag;
	}

	// Method to read dish image restaurant form xml-parser.
	private String readDishimageDishByRank(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads DishImage and then decodes &amp;, &apos; and &#039; in that order.
		parser.require(XmlPullParser.START_TAG, ns, "DishImage");
		String Rest_dish_img = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "DishImage");
		// Decode entities left escaped in the text
		Rest_dish_img = Rest_dish_img.replaceAll("&amp;", "&");
		Rest_dish_img = Rest_dish_img.replaceAll("&apos;", "'");
		Rest_dish_img = Rest_dish_img.replaceAll("&#039;", "'");
		return Rest_dish_img;
	}

	// Method to read restaurant longitude value form xml-parser.
	private String readrestLongitudeDishByRank(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Decoding runs on the longitude text as well, so all ranking fields read by these helpers
		// are handled the same way.
		parser.require(XmlPullParser.START_TAG, ns, "Longitude");
		String rest_Longitude = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Longitude");
		// Decode entities left escaped in the text
		rest_Longitude = rest_Longitude.replaceAll("&amp;", "&");
		rest_Longitude = rest_Longitude.replaceAll("&apos;", "'");
		rest_Longitude = rest_Longitude.replaceAll("&#039;", "'");
		return rest_Longitude;
	}

	// Method to read restaurant latitude value form xml-parser.
	private String readRestlatitudeDishByRank(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads Latitude and applies the same three replacements.
		parser.require(XmlPullParser.START_TAG, ns, "Latitude");
		String rest_Latitude = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Latitude");
		// Decode entities left escaped in the text
		rest_Latitude = rest_Latitude.replaceAll("&amp;", "&");
		rest_Latitude = rest_Latitude.replaceAll("&apos;", "'");
		rest_Latitude = rest_Latitude.replaceAll("&#039;", "'");
		return rest_Latitude;
	}

	// Method to read restaurant id value form xml-parser.
	private String readRestIdDishByRank(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads RestaurantId and decodes entities, unlike readBOTRestId, which reads the same tag
		// without decoding.
		parser.require(XmlPullParser.START_TAG, ns, "RestaurantId");
		String rest_Id = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "RestaurantId");
		// Decode entities left escaped in the text
		rest_Id = rest_Id.replaceAll("&amp;", "&");
		rest_Id = rest_Id.replaceAll("&apos;", "'");
		rest_Id = rest_Id.replaceAll("&#039;", "'");
		return rest_Id;
	}

	// Method to read restaurant name value form xml-parser.
	private String readRestNameDishByRank(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Same decoding as readRestName, but the tag it checks is the same RestaurantName element
		// name.
		parser.require(XmlPullParser.START_TAG, ns, "RestaurantName");
		String Rest_Name = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "RestaurantName");
		// Decode entities left escaped in the text
		Rest_Name = Rest_Name.replaceAll("&amp;", "&");
		Rest_Name = Rest_Name.replaceAll("&apos;", "'");
		Rest_Name = Rest_Name.replaceAll("&#039;", "'");
		return Rest_Name;

	}

	// Method to read restaurant dish id value form xml-parser.
	private String readRestdishidDishByRank(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads RestaurantDishId with entity decoding.
		parser.require(XmlPullParser.START_TAG, ns, "RestaurantDishId");
		String Rest_dishid = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "RestaurantDishId");
		// Decode entities left escaped in the text
		Rest_dishid = Rest_dishid.replaceAll("&amp;", "&");
		Rest_dishid = Rest_dishid.replaceAll("&apos;", "'");
		Rest_dishid = Rest_dishid.replaceAll("&#039;", "'");
		return Rest_dishid;
	}

	// Method to read restaurant dishname value form xml-parser.
	private String readDishnameDishByRank(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads RestaurantDishName with entity decoding, so a name written with &amp; reads back
		// with a plain &.
		parser.require(XmlPullParser.START_TAG, ns, "RestaurantDishName");
		String rest_dishname = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "RestaurantDishName");
		// Decode entities left escaped in the text
		rest_dishname = rest_dishname.replaceAll("&amp;", "&");
		rest_dishname = rest_dishname.replaceAll("&apos;", "'");
		rest_dishname = rest_dishname.replaceAll("&#039;", "'");
		return rest_dishname;
	}

	// Method to read RESTAURANT-CITY-NAME value form xml-parser.
	private String readRestcityDishByRank(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads RestaurantCity for ranked records.
		parser.require(XmlPullParser.START_TAG, ns, "RestaurantCity");
		String restcity = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "RestaurantCity");
		// Decode entities left escaped in the text
		restcity = restcity.replaceAll("&amp;", "&");
		restcity = restcity.replaceAll("&apos;", "'");
		restcity = restcity.replaceAll("&#039;", "'");
		return restcity;
	}

	// Method to read CUSTOMER-CITY-NAME value form xml-parser.
	private String readcustcityDishByRank(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads CustomerCity for ranked records and applies the same decoding.
		parser.require(XmlPullParser.START_TAG, ns, "CustomerCity");
		String custcity = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "CustomerCity");
		// Decode entities left escaped in the text
		custcity = custcity.replaceAll("&amp;", "&");
		custcity = custcity.replaceAll("&apos;", "'");
		custcity = custcity.replaceAll("&#039;", "'");
		return custcity;
	}

	// Method to read points value form xml-parser.
	private String readpointsDishByRank(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads Points as text. No numeric conversion happens.
		parser.require(XmlPullParser.START_TAG, ns, "Points");
		String Points = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Points");
		// Decode entities left escaped in the text
		Points = Points.replaceAll("&amp;", "&");
		Points = Points.replaceAll("&apos;", "'");
		Points = Points.replaceAll("&#039;", "'");
		return Points;
	}

	// Method to read restaurant Distance value form xml-parser.
	private String readRestDistanceDishByRank(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads Distance for ranked records with decoding, unlike readRestDistance.
		parser.require(XmlPullParser.START_TAG, ns, "Distance");
		String Rest_Distance = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Distance");
		// Decode entities left escaped in the text
		Rest_Distance = Rest_Distance.replaceAll("&amp;", "&");
		Rest_Distance = Rest_Distance.replaceAll("&apos;", "'");
		Rest_Distance = Rest_Distance.replaceAll("&#039;", "'");
		return Rest_Distance;

	}

	// Method to read restaurant votes value form xml-parser.
	private String readrestvotesDishByRank(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads Votes for ranked records with decoding.
		parser.require(XmlPullParser.START_TAG, ns, "Votes");
		String restvotes = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Votes");
		// Decode entities left escaped in the text
		restvotes = restvotes.replaceAll("&amp;", "&");
		restvotes = restvotes.replaceAll("&apos;", "'");
		restvotes = restvotes.replaceAll("&#039;", "'");
		return restvotes;
	}

	// Method to read restaurant dishplace value form xml-parser.
	private String readDishrankDishByRank(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads DishRank, which the constructor stores in dishRank.
		parser.require(XmlPullParser.START_TAG, ns, "DishRank");
		String rest_dishrank = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "DishRank");
		// Decode entities left escaped in the text
		rest_dishrank = rest_dishrank.replaceAll("&amp;", "&");
		rest_dishrank = rest_dishrank.replaceAll("&apos;", "'");
		rest_dishrank = rest_dishrank.replaceAll("&#039;", "'");
		return rest_dishrank;
	}

	/*
	 * Parser to get XML data
	 */
	public List<restaurants> parseBOTRestaurantsXML(InputStream in)
			throws IOException {
		// Returns an empty list on failure, or when there are no Restaurant children.
		List<restaurants> entries = new ArrayList<restaurants>();

		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			// The root must be Restaurants, read by readBOTRestaurants.
			entries = readBOTRestaurants(parser);

		} catch (Exception e) {

		} finally {
			in.close();
		}
		return entries;

	}

	/*
	 * To get XML file and parse to readBOTRestaurant()
	 */
	private List<restaurants> readBOTRestaurants(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		List<restaurants> myarray = new ArrayList<restaurants>();
		// Expects the Restaurants root, with correctly spelled Restaurant records.
		parser.require(XmlPullParser.START_TAG, ns, "Restaurants");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("Restaurant")) {
				// Each Restaurant becomes a three-field restaurants object.
				myarray.add(readBOTRestaurant(parser));
			}
		}
		return myarray;
	}

	/*
	 * Restaurant details with "restaurantId, restaurantName, restaurantKey"
	 */
	private restaurants readBOTRestaurant(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Only RestaurantId, RestaurantName and InterfaceKey are recognised. There is no skip
		// branch.
		parser.require(XmlPullParser.START_TAG, ns, "Restaurant");
		String restaurantId = "";
		String restaurantName = "";
		String BOTKey = "";

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("RestaurantId")) {
				restaurantId = readBOTRestId(parser);
			} else if (name.equals("RestaurantName")) {
				// Goes through readRestName, so entities in BOT restaurant names are decoded too.
				restaurantName = readRestName(parser);
			} else if (name.equals("InterfaceKey")) {
				// The InterfaceKey element feeds restBOTKey.
				BOTKey = readRestBOTKey(parser);
			}

		}

		// Calls the three-argument BOT constructor.
		return new restaurants(restaurantId, restaurantName, BOTKey);
	}

	/**
	 * Reads RestaurantId without entity decoding.
	 */
	private String readBOTRestId(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, ns, "RestaurantId");
		String rest_Id = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "RestaurantId");
		return rest_Id;

	}

	/**
	 * Reads the InterfaceKey text unchanged.
	 */
	private String readRestBOTKey(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, ns, "InterfaceKey");
		String rest_BOTKey = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "InterfaceKey");
		return rest_BOTKey;

	}

	// Method to get restaurant info.
	public restaurants parseRestaurantInfoXML(InputStream in)
			throws IOException {
		// Null on failure, or when Restaurants contains no Restaurant child.
		restaurants entries = null;

		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			// The root must be Restaurants, and a single restaurants object is returned.
			entries = readRestaurantinfo(parser);

		} catch (Exception e) {

		} finally {
			in.close();
		}
		return entries;

	}

	/*
	 * To get XML file and parse to restaurantinfo.
	 */
	private restaurants readRestaurantinfo(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Walks the Restaurants root and keeps at most one record.
		parser.require(XmlPullParser.START_TAG, ns, "Restaurants");
		restaurants myarray = null;
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("Restaurant")) {
				// Each Restaurant child replaces the previous one, so the last record in the
				// document is the one returned.
				myarray = readRestaurantDetails(parser);
			}
		}
		return myarray;
	}

	/*
	 * Restaurant info details with address, contact, votes, rating, opening
	 * hours, cuisines, dishes, facilities, logo, images, meal rate, credit cards
	 */
	private restaurants readRestaurantDetails(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Twenty-one string fields, all starting empty. Unknown children are skipped whole.
		parser.require(XmlPullParser.START_TAG, ns, "Restaurant");
		String restaurantId = "";
		String restaurantName = "";
		String restaurantAddrs = "";
		String restaurantArea = "";
		String restaurantVotes = "";
		String restaurantRating = "";
		String restaurantOpenHrs = "";
		String restaurantCuisine = "";
		String restaurantDishId = "";
		String restaurantDishName = "";
		String restaurantFacilities = "";
		String restaurantContactNo = "";
		String restaurantDishVotes = "";
		String restaurantBOTid = "";
		String restaurantCustLikedDishID = "";
		String CustomerDishId = "";
		String RestoLogo = "";
		String DishImagePath = "";
		String AvgMealPrice = "";
		String DishesRating = "";
		String CreditCard = "";

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("RestaurantID")) {
				// Uses the generic readXmlData for every field, so each tag name appears only
				// once, in this branch.
				restaurantId = readXmlData(parser, "RestaurantID");
			} else if (name.equals("RestaurantName")) {
				restaurantName = readXmlData(parser, "RestaurantName");
			} else if (name.equals("RestaurantAddress")) {
				restaurantAddrs = readXmlData(parser, "RestaurantAddress");
			} else if (name.equals("Location")) {
				restaurantArea = readXmlData(parser, "Location");
			} else if (name.equals("ContactNumber")) {
				restaurantContactNo = readXmlData(parser, "ContactNumber");
			} else if (name.equals("Votes")) {
				restaurantVotes = readXmlData(parser, "Votes");
			} else if (name.equals("Rating")) {
				restaurantRating = readXmlData(parser, "Rating");
			} else if (name.equals("OpeningsHours")) {
				// The tag is matched as OpeningsHours, exactly as spelled here.
				restaurantOpenHrs = readXmlData(parser, "OpeningsHours");
			} else if (name.equals("Cuisines")) {
				restaurantCuisine = readXmlData(parser, "Cuisines");
			} else if (name.equals("RestaurantDishIds")) {
				// The plural tags RestaurantDishIds and RestaurantDishNames are stored as single
				// strings with no splitting.
				restaurantDishId = readXmlData(parser, "RestaurantDishIds");
			} else if (name.equals("RestaurantDishNames")) {
				restaurantDishName = readXmlData(parser, "RestaurantDishNames");
			} else if (name.equals("RestaurantFacilities")) {
				restaurantFacilities = readXmlData(parser,
						"RestaurantFacilities");
			} else if (name.equals("TotalDishVotes")) {
				restaurantDishVotes = readXmlData(parser, "TotalDishVotes");
			} else if (name.equals("BOTRestaurantId")) {
				restaurantBOTid = readXmlData(parser, "BOTRestaurantId");
			} else if (name.equals("CustomerLikeDishId")) {
				restaurantCustLikedDishID = readXmlData(parser,
						"CustomerLikeDishId");
			} else if (name.equals("CustomerDishId")) {
				CustomerDishId = readXmlData(parser, "CustomerDishId");
			} else if (name.equals("RestaurantLogo")) {
				RestoLogo = readXmlData(parser, "RestaurantLogo");
			} else if (name.equals("DishImages")) {
				DishImagePath = readXmlData(parser, "DishImages");
			} else if (name.equals("AvgMealRate")) {
				AvgMealPrice = readXmlData(parser, "AvgMealRate");
			} else if (name.equals("DishesRating")) {
				DishesRating = readXmlData(parser, "DishesRating");
			} else if (name.equals("CreditCardImages")) {
				CreditCard = readXmlData(parser, "CreditCardImages");
			} else {
				// Anything not listed, including nested elements, is consumed by skip.
				skip(parser);
			}

		}

		// The argument order must match the twenty-one-parameter constructor exactly, since every
		// argument is a String.
		return new restaurants(restaurantId, restaurantName, restaurantAddrs,
				restaurantArea, restaurantVotes, restaurantRating,
				restaurantOpenHrs, restaurantCuisine, restaurantDishId,
				restaurantDishName, restaurantFacilities, restaurantContactNo,
				restaurantDishVotes, restaurantBOTid,
				restaurantCustLikedDishID, CustomerDishId, RestoLogo,
				DishImagePath, AvgMealPrice, DishesRating, CreditCard);
	}

	/*
	 * Parser to get XML data
	 */
	public List<RestaurantMenu> parseRestaurantMenuXML(InputStream in)
			throws IOException {
		// Returns an empty list on failure, or when MenuCard has no MenuCardDetails children.
		List<RestaurantMenu> entries = new ArrayList<RestaurantMenu>();

		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			// The root must be MenuCard, read by readDataSetRestaurantMenu.
			entries = readDataSetRestaurantMenu(parser);

		} catch (Exception e) {
		} finally {
			in.close();
		}
		return entries;

	}

	/*
	 * To get XML file and parse to readRestoMenu()
	 */
	private List<RestaurantMenu> readDataSetRestaurantMenu(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		List<RestaurantMenu> restMenu = new ArrayList<RestaurantMenu>();
		// Expects the MenuCard root, with one MenuCardDetails per menu image.
		parser.require(XmlPullParser.START_TAG, ns, "MenuCard");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			// Menu entries are added in document order.
			if (name.equals("MenuCardDetails")) {
				restMenu.add(readRestoMenu(parser));
			}

		}
		return restMenu;
	}

	// Menu card details with MenuImageName
	private RestaurantMenu readRestoMenu(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Only the MenuImageName child is read, and the name defaults to an empty string.
		parser.require(XmlPullParser.START_TAG, ns, "MenuCardDetails");
		String menu_img_name = "";
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			// Reads MenuImageName through readXmlData.
			if (name.equals("MenuImageName")) {
				menu_img_name = readXmlData(parser, "MenuImageName");
			}

		}
		// One RestaurantMenu per MenuCardDetails element.
		return new RestaurantMenu(menu_img_name);
	}

	/**
	 * Declared without static, so each instance keeps a hidden reference to the MyXMLParser that
	 * created it. readRestoMenu can construct it because it runs on an instance.
	 */
	public class RestaurantMenu implements Parcelable {

		public String MenuImageName;

		public RestaurantMenu(String MenuImageName) {
			this.MenuImageName = MenuImageName;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Writes the single image name string.
			dest.writeString(MenuImageName);

		}

	}

	/*
	 * Parser to get XML data
	 */
	public customer parseCustomerProfileXML(InputStream in) throws IOException {
		// Null on failure, or when Customers has no Customer child.
		customer entries = null;

		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			// The root must be Customers, and the profile is read from its Customer child.
			entries = readCustomerProfile(parser);

		} catch (Exception e) {
		} finally {
			in.close();
		}
		return entries;

	}

	/*
	 * To get XML file and parse to readCustProfile()
	 */
	private customer readCustomerProfile(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Expects the Customers root around a single profile.
		parser.require(XmlPullParser.START_TAG, ns, "Customers");

		customer custProf = null;
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("Customer")) {
				// When several Customer children appear, the last one becomes the result.
				custProf = readCustProfile(parser);
			}
		}
		return custProf;
	}

	/*
	 * strName, strDOB, strGender, intMaritalStatus,
	 * strAnniversoryDt,intFoodPref, strFoodBudget,intLocId, strLoc,
	 * strNewLoc,strCuisinesId
	 */
	private customer readCustProfile(XmlPullParser parser)
			throws XmlPullParserException, IOException {

		// String fields default to null and int fields to -1, so a caller can tell an absent
		// element from one that was read.
		parser.require(XmlPullParser.START_TAG, ns, "Customer");

		String strName = null;
		String strDOB = null;
		String strGender = null;
		String strAnniversoryDt = null;
		String strFoodBudget = null;
		// -1 marks a missing element. The second customer constructor stores it as given.
		int intMaritalStatus = -1;
		int intFoodPref = -1;
		int intLocId = -1;
		String strLoc = null;
		String strNewLoc = null;
		String strCuisinesId = null;

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("Name")) {
				strName = readXmlData(parser, "Name");
			} else if (name.equals("DOB")) {
				strDOB = readXmlData(parser, "DOB");
			} else if (name.equals("Gender")) {
				strGender = readXmlData(parser, "Gender");
			} else if (name.equals("MaritalStatus")) {
				// Integer.parseInt throws NumberFormatException on empty or non-numeric text. For
				// example, <MaritalStatus/> gives an empty string, the whole profile parse fails,
				// and parseCustomerProfileXML returns null.
				intMaritalStatus = Integer
						.parseInt(readXmlData(parser, "MaritalStatus"));
			} else if (name.equals("AnniversaryDate")) {
				strAnniversoryDt = readXmlData(parser, "AnniversaryDate");
			} else if (name.equals("PureVeg")) {
				// PureVeg text 1 becomes intFoodPref 1. Text like yes would throw and end the
				// parse.
				intFoodPref = Integer.parseInt(readXmlData(parser, "PureVeg"));
			} else if (name.equals("FoodBudget")) {
				strFoodBudget = readXmlData(parser, "FoodBudget");
			} else if (name.equals("LocationId")) {
				// LocationId is parsed as an int as well, so it must hold digits, optionally
				// signed.
				intLocId = Integer.parseInt(readXmlData(parser, "LocationId"));
			} else if (name.equals("LocationName")) {
				strLoc = readXmlData(parser, "LocationName");
			} else if (name.equals("CuisineIds")) {
				strCuisinesId = readXmlData(parser, "CuisineIds");
			} else if (name.equals("NewLocationName")) {
				strNewLoc = readXmlData(parser, "NewLocationName");
			}

		}

		// Calls the profile constructor, so the contact fields of the result stay null.
		return new customer(strName, strDOB, strGender,
				intMaritalStatus, strAnniversoryDt, intFoodPref,
				strFoodBudget, intLocId, strLoc, strNewLoc, strCuisinesId);
	}

	public List<Cuisines> parseCuisinesXML(InputStream in) throws IOException {
		// Returns an empty list on failure, or when Cuisines has no Cuisine children.
		List<Cuisines> entries = new ArrayList<Cuisines>();

		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			// The root must be Cuisines, read by readNewDataSetCuisines.
			entries = readNewDataSetCuisines(parser);

		} catch (Exception e) {

		} finally {
			in.close();
		}
		return entries;

	}

	/*
	 * To get XML file and parse to readCuisines()
	 */
	private List<Cuisines> readNewDataSetCuisines(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		List<Cuisines> myarray = new ArrayList<Cuisines>();
		// Expects the Cuisines root, with one Cuisine per entry.
		parser.require(XmlPullParser.START_TAG, ns, "Cuisines");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			// Cuisines are added in document order, with no duplicate check.
			if (name.equals("Cuisine")) {
				myarray.add(readCuisines(parser));
			}
		}
		return myarray;
	}

	/*
	 * CustomerCuisines all details with "CuisineId, CuisineName"
	 */
	private Cuisines readCuisines(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, ns, "Cuisine");
		// Both fields default to null, unlike the empty-string defaults in most readers here.
		String CuisineId = null;
		String CuisineName = null;
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("CuisineId")) {
				CuisineId = readXmlData(parser, "CuisineId");
			} else if (name.equals("CuisineName")) {
				CuisineName = readXmlData(parser, "CuisineName");
			}
		}
		// Passes the id first and the name second. The constructor then stores them in the
		// opposite field order.
		return new Cuisines(CuisineId, CuisineName);
	}

	/**
	 * Non-static inner class, so each Cuisines holds a reference to its enclosing MyXMLParser.
	 */
	public class Cuisines {

		public String strCuisineId = null;
		public String strCuisine = null;

		/**
		 * The field initializers are overwritten here, so a null argument leaves the field null.
		 */
		public Cuisines(String CuisineId, String CuisineName) {
			super();
			this.strCuisine = CuisineName;
			this.strCuisineId = CuisineId;
		}

	}

	/*
	 * Parser to get XML data
	 */
	public List<restaurantPromo> parsePromotionXML(InputStream in)
			throws IOException {
		// Returns an empty list on failure, or when Promos has no Promo children.
		List<restaurantPromo> entries = new ArrayList<restaurantPromo>();

		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			// The root must be Promos, read by readNewDataSetPromo.
			entries = readNewDataSetPromo(parser);

		} catch (Exception e) {

		} finally {
			in.close();
		}
		return entries;

	}

	/*
	 * To get XML file and parse to readRestroPromo()
	 */
	private List<restaurantPromo> readNewDataSetPromo(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		List<restaurantPromo> myarray = new ArrayList<restaurantPromo>();
		// Expects the Promos root, with one Promo per promotion.
		parser.require(XmlPullParser.START_TAG, ns, "Promos");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("Promo")) {
				myarray.add(readRestroPromo(parser));
			}
		}
		return myarray;
	}

	/*
	 * Promotion details with "RestaurantId, PromoId,
	 * PromoDescription, PromoURL, FromDate, ToDate.........etc"
	 */
	private restaurantPromo readRestroPromo(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Sixteen string fields, all starting empty. There is no skip branch.
		parser.require(XmlPullParser.START_TAG, ns, "Promo");

		// Empty defaults mean a missing FromDate or ToDate reads as an empty string, not null.
		String PromoId = "";
		String PromoDescription = "";
		String PromoDetail = "";
		String RestoId = "";
		String RestoName = "";
		String PromoUrl = "";
		String FromDate = "";
		String ToDate = "";
		String CampaignId = "";
		String PromoTypeId = "";
		String TaxType = "";
		String PromoType = "";
		String PromoImage = "";
		String BOTRestoId = "";
		String IsVaults = "";
		String RestoContact = "";

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("RestaurantId")) {
				RestoId = readXmlData(parser, "RestaurantId");
			} else if (name.equals("PromoId")) {
				PromoId = readXmlData(parser, "PromoId");
			} else if (name.equals("PromoDescription")) {
				PromoDescription = readXmlData(parser, "PromoDescription");
			} else if (name.equals("PromoDetails")) {
				PromoDetail = readXmlData(parser, "PromoDetails");
			} else if (name.equals("PromoURL")) {
				PromoUrl = readXmlData(parser, "PromoURL");
			} else if (name.equals("FromDate")) {
				FromDate = readXmlData(parser, "FromDate");
			} else if (name.equals("RestaurantName")) {
				RestoName = readXmlData(parser, "RestaurantName");
			} else if (name.equals("ToDate")) {
				ToDate = readXmlData(parser, "ToDate");
			} else if (name.equals("TaxType")) {
				TaxType = readXmlData(parser, "TaxType");
			} else if (name.equals("PromoType")) {
				PromoType = readXmlData(parser, "PromoType");
			} else if (name.equals("PromoTypeId")) {
				PromoTypeId = readXmlData(parser, "PromoTypeId");
			} else if (name.equals("CampaignId")) {
				CampaignId = readXmlData(parser, "CampaignId");
			} else if (name.equals("PromoImage")) {
				PromoImage = readXmlData(parser, "PromoImage");
			} else if (name.equals("BOTRestaurantId")) {
				BOTRestoId = readXmlData(parser, "BOTRestaurantId");
			} else if (name.equals("IsVaults")) {
				IsVaults = readXmlData(parser, "IsVaults");
			} else if (name.equals("ContactNo")) {
				RestoContact = readXmlData(parser, "ContactNo");
			}

		}

		// The restaurant id and name come first, ahead of the promo id, following the
		// constructor's order.
		return new restaurantPromo(RestoId, RestoName, PromoId,
				PromoDescription, PromoDetail, PromoUrl, FromDate, ToDate,
				CampaignId, PromoTypeId, TaxType, PromoType, PromoImage,
				BOTRestoId, IsVaults, RestoContact);
	}

	public static class restaurantPromo {

		/**
		 * The field initializers are replaced by the constructor, so null arguments still produce
		 * null fields.
		 */
		public String promoId, promoDescription, promoDetail, restaurantId,
				promoUrl, FromDate = "", ToDate = "", promoType, TaxType = "",
				restaurantName = "", CampaignId = "", PromoTypeId = "",
				PromoImage = "", BOTRestoId = "", IsVaults = "",
				RestoContact = "";

		public restaurantPromo(String RestoId, String RestoName, String PromoId,
						String PromoDescription, String PromoDetail, String PromoUrl,
						String FromDate, String ToDate, String CampaignId,
						String PromoTypeId, String TaxType, String PromoType,
						String PromoImage, String BotRestoId, String IsVaults,
						String RestoContact) {
			// Stores each argument in the field of matching meaning. PromoDetail and
			// promoDescription are separate fields.
			this.promoId = PromoId;
			this.promoDescription = PromoDescription;
			this.promoDetail = PromoDetail;
			this.restaurantId = RestoId;
			this.promoUrl = PromoUrl;
			this.restaurantName = RestoName;
			this.FromDate = FromDate;
			this.ToDate = ToDate;
			this.CampaignId = CampaignId;
			this.PromoTypeId = PromoTypeId;
			this.PromoImage = PromoImage;
			this.TaxType = TaxType;
			this.promoType = PromoType;
			this.BOTRestoId = BotRestoId;
			this.IsVaults = IsVaults;
			this.RestoContact = RestoContact;
		}

	}

	/*
	 * Reads the text of the element with the given name
	 */
	private String readXmlData(XmlPullParser parser, String title)
			throws XmlPullParserException, IOException {
		// Generic field reader. It requires a start tag named title, takes its text through
		// readText, and requires the matching end tag. For example, readXmlData(parser, Rating) on
		// <Rating>4</Rating> returns 4 and leaves the parser on </Rating>.
		parser.require(XmlPullParser.START_TAG, ns, title);
		String readdata = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, title);
		return readdata;
	}

	/*
	 * Parser to get XML data
	 */
	public List<restaurantchatprofilename> parseRestoChatProfilenameXML(
			InputStream in) throws IOException {
		// Returns an empty list on failure, or when Chat has no ChatDetails children.
		List<restaurantchatprofilename> entries = new ArrayList<restaurantchatprofilename>();

		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			// The root must be Chat, read by readProfiles.
			entries = readProfiles(parser);

		} catch (Exception e) {

		} finally {
			in.close();
		}
		return entries;

	}

	/*
	 * To get XML file and parse to readChatUser()
	 */
	private List<restaurantchatprofilename> readProfiles(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		List<restaurantchatprofilename> Profile = new ArrayList<restaurantchatprofilename>();
		// Expects the Chat root, with one ChatDetails per conversation partner.
		parser.require(XmlPullParser.START_TAG, ns, "Chat");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("ChatDetails")) {
				// Profiles are added in document order.
				Profile.add(readChatUser(parser));
			}

		}
		return Profile;
	}

	/* Chat profile details with customer and restaurant ids and images */
	private restaurantchatprofilename readChatUser(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Four string fields, all starting empty. Unknown children are skipped whole.
		parser.require(XmlPullParser.START_TAG, ns, "ChatDetails");
		String CustomerID = "";
		String CustomerName = "";
		String RestaurantID = "";
		String RestaurantName = "";
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("CustomerId")) {
				CustomerID = readProfileID(parser);
			} else if (name.equals("CustomerImage")) {
				// The CustomerImage text goes into the local CustomerName and ends up in
				// customer_chat_profileImageName.
				CustomerName = readProfileImageName(parser);
			} else if (name.equals("RestaurantId")) {
				RestaurantID = readProfileID_restoID(parser);
			} else if (name.equals("RestaurantLogo")) {
				// The RestaurantLogo text goes into the local RestaurantName and ends up in
				// restaurant_chat_profileImageName.
				RestaurantName = readRestoProfileImageName(parser);
			} else {
				// Any other child is consumed with its contents, so the loop ends only at the
				// ChatDetails end tag.
				skip(parser);
			}
		}
		// Arguments are passed in the order customer id, customer image, restaurant id, restaurant
		// logo.
		return new restaurantchatprofilename(CustomerID, CustomerName,
				RestaurantID, RestaurantName);
	}

	private String readProfileImageName(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads CustomerImage for chat profiles.
		parser.require(XmlPullParser.START_TAG, ns, "CustomerImage");
		String profileImageName = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "CustomerImage");
		return profileImageName;
	}

	private String readProfileID(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads CustomerId for chat profiles.
		parser.require(XmlPullParser.START_TAG, ns, "CustomerId");
		String profileId = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "CustomerId");
		return profileId;
	}

	private String readProfileID_restoID(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads RestaurantId for chat profiles.
		parser.require(XmlPullParser.START_TAG, ns, "RestaurantId");
		String profileId = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "RestaurantId");
		return profileId;
	}

	private String readRestoProfileImageName(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads RestaurantLogo for chat profiles.
		parser.require(XmlPullParser.START_TAG, ns, "RestaurantLogo");
		String strprofileImageRestoName = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "RestaurantLogo");
		return strprofileImageRestoName;
	}

	public static class restaurantchatprofilename {
		/**
		 * The empty-string initializers are overwritten by the constructor.
		 */
		public String customer_chat_profileID = "",
				customer_chat_profileImageName = "",
				restaurant_chat_profileID = "",
				restaurant_chat_profileImageName = "";

		/**
		 * The second and fourth parameters carry image names, despite their Name suffix.
		 */
		public restaurantchatprofilename(String CustomerID,
										 String CustomerName, String RestaurantID,
										 String RestaurantName) {
			super();
			this.customer_chat_profileID = CustomerID;
			this.customer_chat_profileImageName = CustomerName;
			this.restaurant_chat_profileID = RestaurantID;
			this.restaurant_chat_profileImageName = RestaurantName;
		}

	}

	/*
	 * Parser to get XML data
	 */
	public List<chatsearchfilter> parseChatSearchFilterXML(InputStream in)
			throws IOException {
		// Returns an empty list on failure, or when Restaurants has no Restaurant children.
		List<chatsearchfilter> entries = new ArrayList<chatsearchfilter>();

		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			// The root must be Restaurants, read by readFilters.
			entries = readFilters(parser);

		} catch (Exception e) {
		} finally {
			in.close();
		}
		return entries;

	}

	/*
	 * To get XML file and parse to readChatFilterUser()
	 */
	private List<chatsearchfilter> readFilters(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		List<chatsearchfilter> MyFilters = new ArrayList<chatsearchfilter>();
		// Expects the Restaurants root, with one Restaurant per chat filter entry.
		parser.require(XmlPullParser.START_TAG, ns, "Restaurants");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("Restaurant")) {
				// Filter entries are added in document order.
				MyFilters.add(readChatFilterUser(parser));
			}

		}
		return MyFilters;
	}

	/*
	 * chat_filter_list details with "RestaurantId, RestaurantName,
	 * RestaurantLogo, CityName and LocationName"
	 */
	private chatsearchfilter readChatFilterUser(XmlPullParser parser)
			throws XmlPullParserException, IOException {

		// Five string fields, all starting empty. Unknown children are skipped.
		parser.require(XmlPullParser.START_TAG, ns, "Restaurant");

		String RestoId = "";
		String RestoName = "";
		String RestoLogo = "";
		String RestoCity = "";
		String RestoLocation = "";

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("RestaurantId")) {
				RestoId = readChatFilterRestoID(parser);
			} else if (name.equals("RestaurantName")) {
				RestoName = readChatFilterRestoName(parser);
			} else if (name.equals("RestaurantLogo")) {
				RestoLogo = readChatFilterRestoLogo(parser);
			} else if (name.equals("CityName")) {
				RestoCity = readChatFilterCity(parser);
			} else if (name.equals("LocationName")) {
				RestoLocation = readChatRestoLocationName(parser);
			} else {
				// Skip keeps unknown children from ending the record early.
				skip(parser);
			}
		}
		// Arguments are passed in the order id, name, logo, city, location, matching the
		// constructor.
		return new chatsearchfilter(RestoId, RestoName, RestoLogo, RestoCity,
				RestoLocation);
	}

	// Class for getting Filter list
	public static class chatsearchfilter {
		/**
		 * The empty defaults are replaced by the constructor.
		 */
		public String chat_resto_id = "", chat_resto_name = "",
				chat_resto_logo = "", chat_resto_city = "",
				chat_resto_location = "";

		/**
		 * Stores the five arguments unchanged.
		 */
		public chatsearchfilter(String RestoId, String RestoName,
								String RestoLogo, String RestoCity, String RestoLocation) {
			super();
			this.chat_resto_id = RestoId;
			this.chat_resto_name = RestoName;
			this.chat_resto_logo = RestoLogo;
			this.chat_resto_city = RestoCity;
			this.chat_resto_location = RestoLocation;
		}

	}

	private String readChatFilterRestoID(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads RestaurantId for a chat filter entry.
		parser.require(XmlPullParser.START_TAG, ns, "RestaurantId");
		String chatprofileId = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "RestaurantId");
		return chatprofileId;
	}

	private String readChatFilterRestoName(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads RestaurantName for a chat filter entry, without entity decoding.
		parser.require(XmlPullParser.START_TAG, ns, "RestaurantName");
		String RestoName = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "RestaurantName");
		return RestoName;
	}

	private String readChatFilterRestoLogo(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads RestaurantLogo for a chat filter entry.
		parser.require(XmlPullParser.START_TAG, ns, "RestaurantLogo");
		String RestoLogo = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "RestaurantLogo");
		return RestoLogo;
	}

	private String readChatFilterCity(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads CityName for a chat filter entry.
		parser.require(XmlPullParser.START_TAG, ns, "CityName");
		String RestoCityName = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "CityName");
		return RestoCityName;
	}

	private String readChatRestoLocationName(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads LocationName for a chat filter entry.
		parser.require(XmlPullParser.START_TAG, ns, "LocationName");
		String RestoLocationName = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "LocationName");
		return RestoLocationName;
	}

	/*
	 * Parser to get XML data
	 */
	public List<friendfind> parseFindFriends(InputStream in) throws IOException {
		// Returns an empty list on failure, or when Friends has no Friend children.
		List<friendfind> entries = new ArrayList<friendfind>();

		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			// The root must be Friends, read by readfindfriend.
			entries = readfindfriend(parser);

		} catch (Exception e) {
		} finally {
			in.close();
		}
		return entries;

	}

	/*
	 * To get XML file and parse to readfindfrnd()
	 */
	private List<friendfind> readfindfriend(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		List<friendfind> myfriends = new ArrayList<friendfind>();
		// Expects the Friends root, with one Friend per search result.
		parser.require(XmlPullParser.START_TAG, ns, "Friends");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("Friend")) {
				// Results are added in document order.
				myfriends.add(readfindfrnd(parser));
			}

		}
		return myfriends;
	}

	/*
	 * friendfind details with name, gender, city, country, DOB, location,
	 * request status, image, customer id and follow flag
	 */
	private friendfind readfindfrnd(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Ten string fields, all starting empty. Unknown children are skipped.
		parser.require(XmlPullParser.START_TAG, ns, "Friend");
		String strLname = "";
		String strGender = "";
		String strCity = "";
		String strCountry = "";
		String strDOB = "";
		String strLoacation = "";
		String strType = "";
		String strImageName = "";
		String strFriendId = "";
		String strIsFollow = "";

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("Name")) {
				strLname = readFindFriendLname(parser);
			} else if (name.equals("Gender")) {
				strGender = readFindFriendGender(parser);
			} else if (name.equals("DOB")) {
				strDOB = readFindFriendDOB(parser);
			} else if (name.equals("LocationName")) {
				strLoacation = readFindFriendLocation(parser);
			} else if (name.equals("CityName")) {
				strCity = readFindFriendCity(parser);
			} else if (name.equals("CustomerImage")) {
				strImageName = readFindFriendImageName(parser);
			} else if (name.equals("CountryName")) {
				strCountry = readFindFriendCountry(parser);
			} else if (name.equals("RequestStatus")) {
				strType = readFindFriendStutus(parser);
			} else if (name.equals("CustomerId")) {
				// The record's CustomerId becomes the friend id here. readMyDatafrnd takes the id
				// from a FriendId element instead.
				strFriendId = readFindFriendId(parser);
			} else if (name.equals("IsFollows")) {
				strIsFollow = readFindIsFriend(parser);
			} else {
				// Skip consumes any unlisted child whole.
				skip(parser);
			}
		}
		// Arguments follow the friendfind constructor order: name, gender, city, country, DOB,
		// location, status, image, id, follow flag.
		return new friendfind(strLname, strGender, strCity, strCountry, strDOB,
				strLoacation, strType, strImageName, strFriendId, strIsFollow);
	}

	private String readFindIsFriend(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads IsFollows and returns the text unchanged, with no boolean conversion.
		parser.require(XmlPullParser.START_TAG, ns, "IsFollows");
		String FM_user_IsFollows = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "IsFollows");
		return FM_user_IsFollows;
	}

	private String readFindFriendLname(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads Name, which the constructor stores in friendfind_lname.
		parser.require(XmlPullParser.START_TAG, ns, "Name");
		String FM_user_name = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Name");
		return FM_user_name;
	}

	private String readFindFriendGender(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads Gender as text.
		parser.require(XmlPullParser.START_TAG, ns, "Gender");
		String FM_user_gender = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Gender");
		return FM_user_gender;
	}

	private String readFindFriendDOB(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads DOB as text, without date parsing.
		parser.require(XmlPullParser.START_TAG, ns, "DOB");
		String FM_user_DOB = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "DOB");
		return FM_user_DOB;
	}

	private String readFindFriendLocation(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads LocationName for a search result.
		parser.require(XmlPullParser.START_TAG, ns, "LocationName");
		String FM_user_location = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "LocationName");
		return FM_user_location;
	}

	private String readFindFriendCity(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads CityName for a search result.
		parser.require(XmlPullParser.START_TAG, ns, "CityName");
		String FM_user_city = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "CityName");
		return FM_user_city;
	}

	private String readFindFriendImageName(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads CustomerImage for a search result.
		parser.require(XmlPullParser.START_TAG, ns, "CustomerImage");
		String FM_user_img_name = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "CustomerImage");
		return FM_user_img_name;
	}

	private String readFindFriendCountry(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads CountryName for a search result.
		parser.require(XmlPullParser.START_TAG, ns, "CountryName");
		String FM_user_country = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "CountryName");
		return FM_user_country;
	}

	private String readFindFriendStutus(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads RequestStatus, which ends up in friendfind_type.
		parser.require(XmlPullParser.START_TAG, ns, "RequestStatus");
		String FM_user_RequestStatus = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "RequestStatus");
		return FM_user_RequestStatus;
	}

	private String readFindFriendId(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads CustomerId, which ends up in friendfind_id.
		parser.require(XmlPullParser.START_TAG, ns, "CustomerId");
		String FM_user_id = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "CustomerId");
		return FM_user_id;
	}

	// Class for friend_find details
	public static class friendfind {

		/**
		 * Public fields filled by the constructor from a Friend record.
		 */
		public String friendfind_fname, friendfind_lname,

				friendfind_gender, friendfind_city, friendfind_country,
				friendfind_dob, friendfind_location, friendfind_type,
				friendfind_imagename, friendfind_id, friendfind_IsFollow;

		/**
		 * strType holds the RequestStatus text and strFriendId the id taken from CustomerId or
		 * FriendId, depending on the reader.
		 */
		public friendfind(String strLname, String strGender, String strCity,
						   String strCountry, String strDOB, String strLoacation,
						   String strType, String strImageName, String strFriendId,
						   String strIsFollow) {
			super();
			this.friendfind_lname = strLname;
			this.friendfind_gender = strGender;
			this.friendfind_city = strCity;
			this.friendfind_country = strCountry;
			this.friendfind_dob = strDOB;
			this.friendfind_location = strLoacation;
			this.friendfind_type = strType;
			this.friendfind_imagename = strImageName;
			this.friendfind_id = strFriendId;
			this.friendfind_IsFollow = strIsFollow;
		}

	}

	/*
	 * Parser to get XML data
	 */
	public List<friendfind> parseMyFriendsList(InputStream in)
			throws IOException {
		// Returns an empty list on failure, or when Friends has no Friend children.
		List<friendfind> entries = new ArrayList<friendfind>();

		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			// The root must be Friends, read by readMyfriend.
			entries = readMyfriend(parser);

		} catch (Exception e) {
		} finally {
			in.close();
		}
		return entries;

	}

	/*
	 * To get XML file and parse to readMyDatafrnd()
	 */
	private List<friendfind> readMyfriend(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		List<friendfind> myfriends = new ArrayList<friendfind>();
		// Same root and record names as readfindfriend, but each record goes to readMyDatafrnd.
		parser.require(XmlPullParser.START_TAG, ns, "Friends");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("Friend")) {
				// Friends are added in document order.
				myfriends.add(readMyDatafrnd(parser));
			}
		}
		return myfriends;
	}

	/*
	 * findFriends details with "friendfind_lname,
	 * friendfind_gender,friendfind_city,friendfind_country, friendfind_dob,
	 * friendfind_location,friendfind_type,friendfind_imagename,
	 * friendfind_id,friendfind_IsFollow"
	 */
	private friendfind readMyDatafrnd(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Same ten fields as readfindfrnd, all starting empty.
		parser.require(XmlPullParser.START_TAG, ns, "Friend");

		String strLname = "";
		String strGender = "";
		String strCity = "";
		String strCountry = "";
		String strDOB = "";
		String strLoacation = "";
		String strType = "";
		String strImageName = "";
		String strFriendId = "";
		String strIsFollow = "";

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("Name")) {
				strLname = readMyFriendLname(parser);
			} else if (name.equals("Gender")) {
				strGender = readMyFriendGender(parser);
			} else if (name.equals("DOB")) {
				strDOB = readMyFriendDOB(parser);
			} else if (name.equals("LocationName")) {
				strLoacation = readMyFriendLocation(parser);
			} else if (name.equals("CityName")) {
				strCity = readMyFriendCity(parser);
			} else if (name.equals("CustomerImage")) {
				strImageName = readMyFriendImageName(parser);
			} else if (name.equals("CountryName")) {
				strCountry = readMyFriendCountry(parser);
			} else if (name.equals("RequestStatus")) {
				strType = readMyFriendStutus(parser);
			} else if (name.equals("FriendId")) {
				// The id is taken from a FriendId element, which readMyFriendId requires.
				strFriendId = readMyFriendId(parser);
			} else if (name.equals("IsFollows")) {
				strIsFollow = readMyIsFollowFriend(parser);
			} else {
				// Unknown children, including a CustomerId element, are skipped here.
				skip(parser);
			}
		}
		// Builds the same friendfind type as the search reader.
		return new friendfind(strLname, strGender, strCity, strCountry, strDOB,
				strLoacation, strType, strImageName, strFriendId, strIsFollow);
	}

	private String readMyIsFollowFriend(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads IsFollows for the friends list.
		parser.require(XmlPullParser.START_TAG, ns, "IsFollows");
		String FM_user_IsFollows = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "IsFollows");
		return FM_user_IsFollows;
	}

	private String readMyFriendLname(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads Name for the friends list.
		parser.require(XmlPullParser.START_TAG, ns, "Name");
		String FM_user_name = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Name");
		return FM_user_name;
	}

	private String readMyFriendGender(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads Gender for the friends list.
		parser.require(XmlPullParser.START_TAG, ns, "Gender");
		String FM_user_gender = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Gender");
		return FM_user_gender;
	}

	private String readMyFriendDOB(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads DOB for the friends list, kept as text.
		parser.require(XmlPullParser.START_TAG, ns, "DOB");
		String FM_user_DOB = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "DOB");
		return FM_user_DOB;
	}

	private String readMyFriendLocation(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads LocationName for the friends list.
		parser.require(XmlPullParser.START_TAG, ns, "LocationName");
		String FM_user_location = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "LocationName");
		return FM_user_location;
	}

	private String readMyFriendCity(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads CityName for the friends list.
		parser.require(XmlPullParser.START_TAG, ns, "CityName");
		String FM_user_city = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "CityName");
		return FM_user_city;
	}

	private String readMyFriendImageName(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads CustomerImage for the friends list.
		parser.require(XmlPullParser.START_TAG, ns, "CustomerImage");
		String FM_user_img_name = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "CustomerImage");
		return FM_user_img_name;
	}

	private String readMyFriendCountry(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads CountryName for the friends list.
		parser.require(XmlPullParser.START_TAG, ns, "CountryName");
		String FM_user_country = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "CountryName");
		return FM_user_country;
	}

	private String readMyFriendStutus(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads RequestStatus for the friends list.
		parser.require(XmlPullParser.START_TAG, ns, "RequestStatus");
		String FM_user_RequestStatus = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "RequestStatus");
		return FM_user_RequestStatus;
	}

	private String readMyFriendId(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads the FriendId text.
		parser.require(XmlPullParser.START_TAG, ns, "FriendId");
		String FM_user_friendID = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "FriendId");
		return FM_user_friendID;
	}

	/*
	 * Parser to get XML data
	 */
	public List<friendactivitydetails> parseMyFriendsActivityDatails(
			InputStream in) throws IOException {
		// Returns an empty list on failure, or when Friends has no Friend children.
		List<friendactivitydetails> entries = new ArrayList<friendactivitydetails>();

		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			// The root must be Friends, read by readMyfriendDetails.
			entries = readMyfriendDetails(parser);

		} catch (Exception e) {
		} finally {
			in.close();
		}
		return entries;

	}

	/*
	 * To get XML file and parse to readMyDatafrndActivity()
	 */
	private List<friendactivitydetails> readMyfriendDetails(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		List<friendactivitydetails> myfriendsActivity = new ArrayList<friendactivitydetails>();
		// Expects the Friends root, with one Friend per activity summary.
		parser.require(XmlPullParser.START_TAG, ns, "Friends");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("Friend")) {
				// Each Friend yields one friendactivitydetails, in document order.
				myfriendsActivity.add(readMyDatafrndActivity(parser));
			}
		}
		return myfriendsActivity;
	}

	/*
	 * Friend activity details with "Name, City, Country, SharedImages,
	 * Promotions, Friends, Follows, Followers"
	 */
	private friendactivitydetails readMyDatafrndActivity(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Eight string fields, all starting empty. Unknown children are skipped.
		parser.require(XmlPullParser.START_TAG, ns, "Friend");

		String strLname = "";
		String strCity = "";
		String strCountry = "";
		String strShareImg = "";
		String strPromo = "";
		String strFriends = "";
		String strFriendsFollow = "";
		String strFriendsFollowers = "";

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("Name")) {
				strLname = readMyFriendActivityLname(parser);
			}

			else if (name.equals("City")) {
				strCity = readMyFriendActivityCity(parser);
			}

			else if (name.equals("Country")) {
				strCountry = readMyFriendActivityCountry(parser);

			} else if (name.equals("SharedImages")) {
				strShareImg = readMyFriendActivityShareImages(parser);
			}

			else if (name.equals("Promotions")) {
				strPromo = readMyFriendActivityPromotion(parser);
			}

			else if (name.equals("Friends")) {
				// A child named Friends inside Friend is read as plain text. Because this loop
				// sees only the children of one Friend, it does not clash with the root of the
				// same name.
				strFriends = readMyFriendActivityFriends(parser);
			}

			else if (name.equals("Follows")) {
				strFriendsFollow = readMyFriendActivityFollows(parser);
			}

			else if (name.equals("Followers")) {
				strFriendsFollowers = readMyFriendActivityFollowers(parser);
			} else {
				// Skip consumes unlisted children whole.
				skip(parser);
			}
		}
		// Arguments are passed in the order name, city, country, shared images, promotions,
		// friends, follows, followers.
		return new friendactivitydetails(strLname, strCity, strCountry,
				strShareImg, strPromo, strFriends, strFriendsFollow,
				strFriendsFollowers);
	}

	private String readMyFriendActivityCity(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads City, a different tag name from the CityName used by the friend lists.
		parser.require(XmlPullParser.START_TAG, ns, "City");
		String FM_user_city = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "City");
		return FM_user_city;
	}

	private String readMyFriendActivityLname(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads Name for an activity summary.
		parser.require(XmlPullParser.START_TAG, ns, "Name");
		String FM_user_name = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Name");
		return FM_user_name;
	}

	private String readMyFriendActivityCountry(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads Country for an activity summary.
		parser.require(XmlPullParser.START_TAG, ns, "Country");
		String FM_user_country = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Country");
		return FM_user_country;
	}

	private String readMyFriendActivityShareImages(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads SharedImages as text, so counts are not converted to numbers.
		parser.require(XmlPullParser.START_TAG, ns, "SharedImages");
		String FM_user_ShareImages = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "SharedImages");
		return FM_user_ShareImages;
	}

	private String readMyFriendActivityPromotion(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads Promotions as text.
		parser.require(XmlPullParser.START_TAG, ns, "Promotions");
		String FM_user_promotion = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Promotions");
		return FM_user_promotion;
	}

	private String readMyFriendActivityFriends(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads the nested Friends element's text.
		parser.require(XmlPullParser.START_TAG, ns, "Friends");
		String FM_user_friends = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Friends");
		return FM_user_friends;
	}

	private String readMyFriendActivityFollows(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads Follows as text.
		parser.require(XmlPullParser.START_TAG, ns, "Follows");
		String FM_user_follows = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Follows");
		return FM_user_follows;
	}

	private String readMyFriendActivityFollowers(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads Followers as text.
		parser.require(XmlPullParser.START_TAG, ns, "Followers");
		String FM_user_follower = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Followers");
		return FM_user_follower;
	}

	// Class for friend_activity detail
	public static class friendactivitydetails {

		/**
		 * Public fields that also have getters and setters, so both ways of access reach the same
		 * values.
		 */
		public String friendActivity_lname;
		public String friendActivity_City;
		public String friendActivity_Country;
		public String friendActivity_ShareImage;
		public String friendActivity_Promotion;
		public String friendActivity_Friends;
		public String friendActivity_Follows;
		public String friendActivity_Followers;

		public String getFriendActivity_lname() {
			return friendActivity_lname;
		}

		public void setFriendActivity_lname(String friendActivity_lname) {
			this.friendActivity_lname = friendActivity_lname;
		}

		public String getFriendActivity_City() {
			return friendActivity_City;
		}

		public void setFriendActivity_City(String friendActivity_City) {
			this.friendActivity_City = friendActivity_City;
		}

		public String getFriendActivity_Country() {
			return friendActivity_Country;
		}

		public void setFriendActivity_Country(String friendActivity_Country) {
			this.friendActivity_Country = friendActivity_Country;
		}

		public String getFriendActivity_ShareImage() {
			return friendActivity_ShareImage;
		}

		public void setFriendActivity_ShareImage(
				String friendActivity_ShareImage) {
			this.friendActivity_ShareImage = friendActivity_ShareImage;
		}

		public String getFriendActivity_Promotion() {
			return friendActivity_Promotion;
		}

		public void setFriendActivity_Promotion(String friendActivity_Promotion) {
			this.friendActivity_Promotion = friendActivity_Promotion;
		}

		public String getFriendActivity_Friends() {
			return friendActivity_Friends;
		}

		public void setFriendActivity_Friends(String friendActivity_Friends) {
			this.friendActivity_Friends = friendActivity_Friends;
		}

		public String getFriendActivity_Follows() {
			return friendActivity_Follows;
		}

		public void setFriendActivity_Follows(String friendActivity_Follows) {
			this.friendActivity_Follows = friendActivity_Follows;
		}

		public String getFriendActivity_Followers() {
			return friendActivity_Followers;
		}

		public void setFriendActivity_Followers(
				String friendActivity_Followers) {
			this.friendActivity_Followers = friendActivity_Followers;
		}

		public friendactivitydetails(String strLname, String strCity,
									 String strCountry, String strShareImage, String strPromotion,
									 String strFriends, String strFollow, String strFollower) {
			// Stores the eight values in the order the reader passes them.
			super();
			this.friendActivity_lname = strLname;
			this.friendActivity_City = strCity;
			this.friendActivity_Country = strCountry;
			this.friendActivity_ShareImage = strShareImage;
			this.friendActivity_Promotion = strPromotion;
			this.friendActivity_Friends = strFriends;
			this.friendActivity_Follows = strFollow;
			this.friendActivity_Followers = strFollower;
		}

	}

	/*
	 * Parser to get XML data
	 */
	public List<customerpledge> parseMyPledgedDetails(InputStream in)
			throws IOException {
		// Returns an empty list on failure, or when Customers has no Customer children.
		List<customerpledge> entries = new ArrayList<customerpledge>();
		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			// The root must be Customers, read by readMyPledgedDetails.
			entries = readMyPledgedDetails(parser);

		} catch (Exception e) {
		} finally {
			in.close();
		}
		return entries;

	}

	/*
	 * To get XML file and parse to readMyPledgedDetailsActivity()
	 */
	private List<customerpledge> readMyPledgedDetails(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		List<customerpledge> myPledgedDetails = new ArrayList<customerpledge>();
		// Expects the Customers root, with one Customer per pledge summary.
		parser.require(XmlPullParser.START_TAG, ns, "Customers");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("Customer")) {
				// Summaries are added in document order.
				myPledgedDetails.add(readMyPledgedDetailsActivity(parser));
			}
		}
		return myPledgedDetails;
	}

	/*
	 * Pledge details with "LoggedInCustomers, PledgesMade"
	 */
	private customerpledge readMyPledgedDetailsActivity(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Two string fields, both starting empty. Unknown children are skipped.
		parser.require(XmlPullParser.START_TAG, ns, "Customer");

		String LoggedInCustomers = "";
		String PledgesMade = "";

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("LoggedInCustomers")) {
				LoggedInCustomers = readMyPledgedUserLogin(parser);
			} else if (name.equals("PledgesMade")) {
				PledgesMade = readMyUserAllPledged(parser);
			} else {
				skip(parser);
			}
		}
		// The logged-in count comes first and the pledges count second.
		return new customerpledge(LoggedInCustomers, PledgesMade);
	}

	// Class for Pledged USER
	public static class customerpledge {

		public String customerpledge_login_custo, customerpledge_totlepledged,
				customer_perpledge_rate;

		public customerpledge(String strCustomerLoggedIN,
							   String strCustomerPledged) {
			super();
			// Stores the two counts as text. customer_perpledge_rate is left for the caller to
			// set.
			this.customerpledge_login_custo = strCustomerLoggedIN;
			this.customerpledge_totlepledged = strCustomerPledged;
		}

	}

	// Method to read login user allPledged value form xml-parser.
	private String readMyUserAllPledged(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads PledgesMade as text.
		parser.require(XmlPullParser.START_TAG, ns, "PledgesMade");
		String customer_AllPledged = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "PledgesMade");
		return customer_AllPledged;
	}

	// Method to read login user value form xml-parser.
	private String readMyPledgedUserLogin(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads LoggedInCustomers as text.
		parser.require(XmlPullParser.START_TAG, ns, "LoggedInCustomers");
		String FM_customer_login_id = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "LoggedInCustomers");
		return FM_customer_login_id;
	}

	/*
	 * Parser to get XML data
	 */
	public List<restaurantpledge> parseMyPledgedRate(InputStream in)
			throws IOException {
		// Returns an empty list on failure, or when Restaurants has no Restaurant children.
		List<restaurantpledge> entries = new ArrayList<restaurantpledge>();
		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			// The root must be Restaurants, read by readMyPledgedRate.
			entries = readMyPledgedRate(parser);

		} catch (Exception e) {
		} finally {
			in.close();
		}
		return entries;

	}

	/*
	 * To get XML file and parse to readPledgedRate()
	 */
	private List<restaurantpledge> readMyPledgedRate(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		List<restaurantpledge> myPledgedRate = new ArrayList<restaurantpledge>();
		// Expects the Restaurants root, with one Restaurant per rate.
		parser.require(XmlPullParser.START_TAG, ns, "Restaurants");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("Restaurant")) {
				// Rates are added in document order.
				myPledgedRate.add(readPledgedRate(parser));
			}
		}
		return myPledgedRate;
	}

	/*
	 * restaurantpledge details with "resta_perpledge_rate"
	 */
	private restaurantpledge readPledgedRate(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Only the Rate child is read, and everything else is skipped.
		parser.require(XmlPullParser.START_TAG, ns, "Restaurant");

		String resta_perpledge_rate = "";
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("Rate")) {
				resta_perpledge_rate = readMyPledgedRateData(parser);
			} else {
				skip(parser);
			}
		}
		// Wraps the rate text, which is empty if no Rate element was present.
		return new restaurantpledge(resta_perpledge_rate);
	}

	// Method to read pledge rate value form xml-parser.
	private String readMyPledgedRateData(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads Rate as text, with no numeric parsing.
		parser.require(XmlPullParser.START_TAG, ns, "Rate");
		String Restaurant_pledge_rate = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Rate");
		return Restaurant_pledge_rate;
	}

	// Class for pledge rate details
	public static class restaurantpledge {

		public String resta_perpledge_rate;

		/**
		 * Stores the rate string unchanged.
		 */
		public restaurantpledge(String strPledgeRate) {
			super();
			this.resta_perpledge_rate = strPledgeRate;
		}

	}

	/*
	 * Parser to get XML data
	 */
	public List<restaurants> parseIsRestoOpen(InputStream in)
			throws IOException {
		// Returns an empty list on failure, or when Restaurants has no Restaurant children.
		List<restaurants> entries = new ArrayList<restaurants>();
		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			// The root must be Restaurants, read by readIsRestoOpen.
			entries = readIsRestoOpen(parser);

		} catch (Exception e) {
		} finally {
			in.close();
		}
		return entries;

	}

	/*
	 * To get XML file and parse to readRestoIsOpenData()
	 */
	private List<restaurants> readIsRestoOpen(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		List<restaurants> isRestoOpen = new ArrayList<restaurants>();
		// Expects the Restaurants root, with one Restaurant per status message.
		parser.require(XmlPullParser.START_TAG, ns, "Restaurants");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("Restaurant")) {
				// One restaurants object per record, each carrying only the open-status message.
				isRestoOpen.add(readRestoIsOpenData(parser));
			}
		}
		return isRestoOpen;
	}

	/*
	 * Restaurant open status with "Message"
	 */
	private restaurants readRestoIsOpenData(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Only the Message child is read, and all others are skipped.
		parser.require(XmlPullParser.START_TAG, ns, "Restaurant");

		// Holds the Message text despite its name, and is empty if no Message element appears.
		String resta_perpledge_rate = "";
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("Message")) {
				resta_perpledge_rate = readIsRestoOpenData(parser);
			} else {
				skip(parser);
			}
		}
		// The single-string constructor puts the text into CheckRestoOpen.
		return new restaurants(resta_perpledge_rate);
	}

	// Method to read resto open value form xml-parser.
	private String readIsRestoOpenData(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads Message for the open-status record.
		parser.require(XmlPullParser.START_TAG, ns, "Message");
		String Resto_status = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Message");
		return Resto_status;
	}

	/*
	 * Parser to get XML data
	 */
	public List<fmuserlikedish> parseFMUserLikeDish(InputStream in)
			throws IOException {
		// Returns an empty list on failure, or when Customers has no Customer children.
		List<fmuserlikedish> entries = new ArrayList<fmuserlikedish>();

		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			// The root must be Customers, read by readFMUserLikeDish.
			entries = readFMUserLikeDish(parser);

		} catch (Exception e) {
		} finally {
			in.close();
		}
		return entries;

	}

	/*
	 * To get XML file and parse to readFMUserLikeDishDetails()
	 */
	private List<fmuserlikedish> readFMUserLikeDish(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		List<fmuserlikedish> dishLikedFMUser = new ArrayList<fmuserlikedish>();
		// Expects the Customers root, with one Customer per user who liked the dish.
		parser.require(XmlPullParser.START_TAG, ns, "Customers");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("Customer")) {
				// Users are added in document order.
				dishLikedFMUser.add(readFMUserLikeDishDetails(parser));
			}
		}
		return dishLikedFMUser;
	}

	/*
	 * fmuserlikedish details with "fmuserlikedish_lname,
	 * fmuserlikedish_city,fmuserlikedish_country,fmuserlikedish_imagename,fmuserlikedish_id,fmuserlikedish_location"
	 */
	private fmuserlikedish readFMUserLikeDishDetails(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Six string fields, all starting empty. Unknown children are skipped.
		parser.require(XmlPullParser.START_TAG, ns, "Customer");

		String strLname = "";
		String strCity = "";
		String strCountry = "";
		String strImageName = "";
		String strFriendId = "";
		String strLoacation = "";

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}

			String name = parser.getName();

			if (name.equals("Name")) {
				strLname = readFindFMUserLikedDishLname(parser);
			} else if (name.equals("City")) {
				strCity = readFindFMUserLikedDishCity(parser);
			} else if (name.equals("CustomerImage")) {
				strImageName = readFindFMUserLikedDishImageName(parser);
			} else if (name.equals("Country")) {
				strCountry = readFindFMUserLikedDishCountry(parser);
			} else if (name.equals("Location")) {
				// Location is read here, where the friend readers use LocationName.
				strLoacation = readFindFMUserLikedDishLocation(parser);
			} else if (name.equals("CustomerId")) {
				strFriendId = readFindFMUserLikedDishId(parser);
			} else {
				skip(parser);
			}
		}
		// Arguments are passed in the order name, city, country, image, id, location.
		return new fmuserlikedish(strLname, strCity, strCountry, strImageName,
				strFriendId, strLoacation);
	}

	private String readFindFMUserLikedDishLname(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads Name for a liking user.
		parser.require(XmlPullParser.START_TAG, ns, "Name");
		String FM_user_name = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Name");
		return FM_user_name;
	}

	private String readFindFMUserLikedDishCity(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads City for a liking user.
		parser.require(XmlPullParser.START_TAG, ns, "City");
		String FM_user_city = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "City");
		return FM_user_city;
	}

	private String readFindFMUserLikedDishImageName(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads CustomerImage for a liking user.
		parser.require(XmlPullParser.START_TAG, ns, "CustomerImage");
		String FM_user_img_name = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "CustomerImage");
		return FM_user_img_name;
	}

	private String readFindFMUserLikedDishCountry(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads Country for a liking user.
		parser.require(XmlPullParser.START_TAG, ns, "Country");
		String FM_user_country = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Country");
		return FM_user_country;
	}

	private String readFindFMUserLikedDishLocation(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads Location for a liking user.
		parser.require(XmlPullParser.START_TAG, ns, "Location");
		String FM_user_location = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Location");
		return FM_user_location;
	}

	private String readFindFMUserLikedDishId(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads CustomerId, which ends up in fmuserlikedish_id.
		parser.require(XmlPullParser.START_TAG, ns, "CustomerId");
		String FM_user_id = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "CustomerId");
		return FM_user_id;
	}

	// Class for FM user like for particular dish
	public static class fmuserlikedish {

		public String fmuserlikedish_lname, fmuserlikedish_city, fmuserlikedish_country,
				fmuserlikedish_imagename, fmuserlikedish_id, fmuserlikedish_location;

		public fmuserlikedish(String strLname, String strCity,
							   String strCountry, String strImageName, String strFriendId,
							   String strLoacation) {
			super();
			// Stores the six values. The id parameter is named strFriendId but holds the
			// CustomerId text.
			this.fmuserlikedish_lname = strLname;
			this.fmuserlikedish_city = strCity;
			this.fmuserlikedish_country = strCountry;
			this.fmuserlikedish_imagename = strImageName;
			this.fmuserlikedish_id = strFriendId;
			this.fmuserlikedish_location = strLoacation;
		}

	}

	/*
	 * Parser to get XML data
	 */
	public List<restaurantactivitydetails> parseRestaActivityDatails(
			InputStream in) throws IOException {
		// Returns an empty list on failure, or when Restaurants has no Restaurant children.
		List<restaurantactivitydetails> entries = new ArrayList<restaurantactivitydetails>();

		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			// The root must be Restaurants, read by readRestoTimelineDetails.
			entries = readRestoTimelineDetails(parser);

		} catch (Exception e) {
		} finally {
			in.close();
		}
		return entries;

	}

	/*
	 * To get XML file and parse to readMyDataRestoActivity()
	 */
	private List<restaurantactivitydetails> readRestoTimelineDetails(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		List<restaurantactivitydetails> myRestaurantActivity = new ArrayList<restaurantactivitydetails>();
		// Expects the Restaurants root, with one Restaurant per activity entry.
		parser.require(XmlPullParser.START_TAG, ns, "Restaurants");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("Restaurant")) {
				// Entries are added in document order.
				myRestaurantActivity.add(readMyDataRestoActivity(parser));
			}
		}
		return myRestaurantActivity;
	}

	/*
	 * Restaurant activity details with "RestaurantID, RestaurantName,
	 * Promotions"
	 */
	private restaurantactivitydetails readMyDataRestoActivity(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Three string fields, all starting empty. Unknown children are skipped.
		parser.require(XmlPullParser.START_TAG, ns, "Restaurant");

		String strLname = "";
		String strRestoId = "";
		String strPromo = "";

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("RestaurantID")) {
				// Matches RestaurantID with a capital ID.
				strRestoId = readMyRestoActivityId(parser);
			}

			else if (name.equals("RestaurantName")) {
				strLname = readMyRestoActivityName(parser);
			}

			else if (name.equals("Promotions")) {
				strPromo = readMyRestoActivityPromo(parser);

			} else {
				skip(parser);
			}
		}
		// The name comes first and the id second, following the constructor's order.
		return new restaurantactivitydetails(strLname, strRestoId, strPromo);
	}

	private String readMyRestoActivityId(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads RestaurantID for an activity entry.
		parser.require(XmlPullParser.START_TAG, ns, "RestaurantID");
		String Resto_timeline_id = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "RestaurantID");
		return Resto_timeline_id;
	}

	private String readMyRestoActivityName(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads RestaurantName for an activity entry, without decoding.
		parser.require(XmlPullParser.START_TAG, ns, "RestaurantName");
		String Resto_timeline_name = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "RestaurantName");
		return Resto_timeline_name;
	}

	private String readMyRestoActivityPromo(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads Promotions for an activity entry.
		parser.require(XmlPullParser.START_TAG, ns, "Promotions");
		String Resto_timeline_promotion = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Promotions");
		return Resto_timeline_promotion;
	}

	// Class for restaurant activity details
	public static class restaurantactivitydetails {

		public String restaurantActivity_name, restaurantActivity_id,
				restaurantActivity_Promotion;

		public restaurantactivitydetails(String strLname, String strRestoId,
										  String strPromo) {
			super();
			// Stores name, id and promotions.
			this.restaurantActivity_name = strLname;
			this.restaurantActivity_id = strRestoId;
			this.restaurantActivity_Promotion = strPromo;

		}

	}

	/*
	 * Parser to get advanced filter XML data
	 */
	public ArrayList<ClsFilters> parseFilters(InputStream in) throws IOException {
		// Returns an empty list on failure, or when no Restaurant element carries CreditCard or
		// Cuisines.
		ArrayList<ClsFilters> entries = new ArrayList<>();

		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			// The root must be Restaurants, read by readAdvFilterRests.
			entries = readAdvFilterRests(parser);

		} catch (Exception e) {

		} finally {
			in.close();
		}
		return entries;

	}

	/*
	 * To get XML file and parse to readAdvFilterRest()
	 */
	private ArrayList<ClsFilters> readAdvFilterRests(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		ArrayList<ClsFilters> lstobjAdvFilters = new ArrayList<>();
		// Expects the Restaurants root.
		parser.require(XmlPullParser.START_TAG, ns, "Restaurants");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("Restaurant")) {
				// Each Restaurant's filter list replaces the one before, so the result holds only
				// the groups from the last Restaurant element.
				lstobjAdvFilters = readAdvFilterRest(parser);
			}
		}
		return lstobjAdvFilters;
	}


	private ArrayList<ClsFilters> readAdvFilterRest(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Builds one ClsFilters group for each CreditCard or Cuisines child, in document order.
		parser.require(XmlPullParser.START_TAG, ns, "Restaurant");

		ArrayList<ClsFilterItem> lstobj_advFilterItems = new ArrayList<>();
		ArrayList<ClsFilters> lstobj_advFilters = new ArrayList<>();
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("CreditCard")) {
				lstobj_advFilterItems = readAdvFilterCreditCard(parser);
				// Both groups use filter type 1 and differ only by their header, CreditCards or
				// Cuisines. A repeated child adds a repeated group.
				lstobj_advFilters.add(new ClsFilters(1, "CreditCards", lstobj_advFilterItems));
			} else if (name.equals("Cuisines")) {
				lstobj_advFilterItems = readAdvFilterCuisines(parser);
				lstobj_advFilters.add(new ClsFilters(1, "Cuisines", lstobj_advFilterItems));
			} else {
				// Any other child is consumed whole by skip.
				skip(parser);
			}
		}
		return lstobj_advFilters;
	}

	private ArrayList<ClsFilterItem> readAdvFilterCreditCard(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// The CreditCard element holds one comma-separated text value.
		parser.require(XmlPullParser.START_TAG, ns, "CreditCard");
		String CreditCards = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "CreditCard");

		ArrayList<ClsFilterItem> lstobjClsFilterItem = new ArrayList<>();
		// Splits on a comma followed by one space. A, B, C gives three items, A,B gives one item
		// A,B, and empty text gives one item with an empty name.
		String[] array = CreditCards.split(", ");

		for (int i = 0; i < array.length; i++) {
			// Each item starts unselected, with a null value.
			lstobjClsFilterItem.add(new ClsFilterItem(array[i]));
		}
		return lstobjClsFilterItem;
	}

	private ArrayList<ClsFilterItem> readAdvFilterCuisines(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// The Cuisines element is split the same way as CreditCard.
		parser.require(XmlPullParser.START_TAG, ns, "Cuisines");
		String Cuisines = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Cuisines");

		ArrayList<ClsFilterItem> lstobjClsFilterItem = new ArrayList<>();
		// The same split rule applies, so a trailing comma with a space leaves no empty last item,
		// because String.split drops trailing empty strings.
		String[] array = Cuisines.split(", ");

		for (int i = 0; i < array.length; i++) {
			lstobjClsFilterItem.add(new ClsFilterItem(array[i]));
		}

		return lstobjClsFilterItem;
	}

	public static class ClsFilters {
		/**
		 * readAdvFilterRest sets this to 1 for both groups it builds.
		 */
		public int filtertype;
		public String filterheader;
		public ArrayList<ClsFilterItem> lstobj_filteritem;

		/**
		 * Stores the item list as given, without copying it.
		 */
		public ClsFilters(int filtertype, String filterheader, ArrayList<ClsFilterItem> lstobj_filteritem) {
			this.filtertype = filtertype;
			this.filterheader = filterheader;
			this.lstobj_filteritem = lstobj_filteritem;
		}

		/**
		 * Leaves lstobj_filteritem null.
		 */
		public ClsFilters(int filtertype, String filterheader) {
			this.filtertype = filtertype;
			this.filterheader = filterheader;
		}

		public int getFiltertype() {
			return filtertype;
		}

		public void setFiltertype(int filtertype) {
			this.filtertype = filtertype;
		}

		public String getFilterheader() {
			return filterheader;
		}

		public void setFilterheader(String filterheader) {
			this.filterheader = filterheader;
		}

		public ArrayList<ClsFilterItem> getLstobj_filteritem() {
			return lstobj_filteritem;
		}

		public void setLstobj_filteritem(ArrayList<ClsFilterItem> lstobj_filteritem) {
			this.lstobj_filteritem = lstobj_filteritem;
		}
	}

	public static class ClsFilterItem {

		/**
		 * The option text shown for a filter choice.
		 */
		public String strpub_optionname;
		/**
		 * Selection state that callers can toggle through setBoolpub_isSelect.
		 */
		public boolean boolpub_isSelect;
		/**
		 * Null unless the three-argument constructor or the setter sets it.
		 */
		public String strpub_value;

		public ClsFilterItem(String pub_optionname, boolean pub_isSelect, String pub_value) {
			this.strpub_optionname = pub_optionname;
			this.boolpub_isSelect = pub_isSelect;
			this.strpub_value = pub_value;
		}

		public ClsFilterItem(String pub_optionname, boolean pub_isSelect) {
			this.strpub_optionname = pub_optionname;
			this.boolpub_isSelect = pub_isSelect;
		}

		/**
		 * The form used by the split readers. It sets isSelect to false and leaves the value null.
		 */
		public ClsFilterItem(String pub_optionname) {
			this.strpub_optionname = pub_optionname;
			this.boolpub_isSelect = false;
		}


		public String getStrpub_optionname() {
			return strpub_optionname;
		}

		public void setStrpub_optionname(String strpub_optionname) {
			this.strpub_optionname = strpub_optionname;
		}

		public boolean isBoolpub_isSelect() {
			return boolpub_isSelect;
		}

		public void setBoolpub_isSelect(boolean boolpub_isSelect) {
			this.boolpub_isSelect = boolpub_isSelect;
		}

		public String getStrpub_value() {
			return strpub_value;
		}

		public void setStrpub_value(String strpub_value) {
			this.strpub_value = strpub_value;
		}
	}

	public static class ClsCuisines {
		/**
		 * Plain holder with public fields and no constructor, so cuisine starts null and isSelect
		 * false.
		 */
		public String cuisine;
		public boolean isSelect;
	}

	public static class ClsCreditCards {
		/**
		 * Plain holder like ClsCuisines, for a card name.
		 */
		public String creditcard;
		public boolean isSelect;
	}


	public static String parseTodaysDate(String date) {

		// Parses text shaped like Date.toString output: short day name, short month name, day,
		// 24-hour time, zone and four-digit year. English names are fixed so that parsing does not
		// depend on the device language.
		SimpleDateFormat inputDate = new SimpleDateFormat(
				"EEE MMM d HH:mm:ss zzz yyyy", Locale.ENGLISH);
		// The output is a two-digit day, two-digit month and four-digit year joined by hyphens,
		// formatted in the device's default locale.
		SimpleDateFormat outputDate = new SimpleDateFormat("dd-MM-yyyy");
		String strDate = null;
		try {
			// toString on a String returns the same string. A null date throws
			// NullPointerException here, which the ParseException catch does not handle.
			String inpDate = date.toString();
			// Throws ParseException when the text does not fit the input pattern.
			Date date1 = inputDate.parse(inpDate);
			strDate = outputDate.format(date1);

		} catch (ParseException e) {

			// The stack trace is printed and strDate stays null.
			e.printStackTrace();
		}
		// Returns null when parsing failed, and the reformatted text otherwise.
		return strDate;
	}

	public static class chatSaveXMLLocally {

		public chatSaveXMLLocally(String strMessage, String strName,
								   String strId, String strFrom, String strTo, String strCity,
								   String strtag, String strcomplete, String strProfileImageName,
								   String strTimeStamp, String strFlag, String strHandle,
								   String strChatType, String strMeesageUniqueId,
								   String strMessageStatus) {
			// Stores the fifteen arguments in the fields named below. The order here matches
			// readUserChatStore's call.
			this.strText = strMessage;
			this.strUserName = strName;
			this.strId = strId;
			this.strfrom = strFrom;
			this.strto = strTo;
			this.strCity = strCity;
			this.strTag = strtag;
			// The complete text is kept as a String, even though the field name begins with bool.
			this.boolComplete = strcomplete;
			this.strprofileImage = strProfileImageName;
			this.mTimeStamp = strTimeStamp;
			this.strflag = strFlag;
			this.strHandle = strHandle;
			this.strChatType = strChatType;
			this.strMeesageUniqueId = strMeesageUniqueId;
			this.strMessageStatus = strMessageStatus;
		}

		/**
		 * Public fields, each holding the raw text of one child of a chat item.
		 */
		public String strText, strUserName, strId, strfrom, strto, strCity,
				strTag, boolComplete, strprofileImage, mTimeStamp, strflag,
				strHandle, strChatType, strMeesageUniqueId, strMessageStatus;
	}

	/*
	 * Parser to get XML data
	 */
	public List<chatSaveXMLLocally> parseChatStoreLocally(InputStream in)
			throws IOException {
		// Returns an empty list if the root is wrong or setup fails. Errors inside items are
		// handled further down.
		List<chatSaveXMLLocally> entries = new ArrayList<chatSaveXMLLocally>();
		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			entries = readChatLocal(parser);

		} catch (Exception e) {
			// Prints the exception to standard output. entries keeps its empty initial list.
			System.out.println(e);

		} finally {
			in.close();
		}
		return entries;

	}

	/*
	 * To get XML file and parse to readUserChatStore()
	 */
	private List<chatSaveXMLLocally> readChatLocal(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		List<chatSaveXMLLocally> myarray = new ArrayList<chatSaveXMLLocally>();
		// This require is outside the inner try, so a wrong root throws out to
		// parseChatStoreLocally, which then returns the empty list.
		parser.require(XmlPullParser.START_TAG, ns, "chatitem");
		// Errors after the root check are caught here, so the items read before an error are still
		// returned.
		try {

			while (parser.next() != XmlPullParser.END_TAG) {
				if (parser.getEventType() != XmlPullParser.START_TAG) {
					continue;
				}
				String name = parser.getName();
				if (name.equals("item")) {
					// Each item start tag yields one chatSaveXMLLocally, in document order.
					myarray.add(readUserChatStore(parser));
				}

			}
		} catch (Exception ex) {
			// Prints the failure and returns the partial list built so far.
			ex.printStackTrace();
		}
		return myarray;
	}

	/*
	 * chatSaveXMLLocally details with
	 * "strText, strName, strId,strfrom, strto, strCity, strtag, strcomplete, strProfileImageName,strTimeStamp, strFlag,strHandle"
	 */
	private chatSaveXMLLocally readUserChatStore(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Fifteen string fields, all starting empty. Unknown children are skipped whole.
		parser.require(XmlPullParser.START_TAG, ns, "item");
		String strMessage = "";
		String strName = "";
		String strId = "";
		String strFrom = "";
		String strTo = "";
		String strCity = "";
		String strtag = "";
		String strcomplete = "";
		String strProfileImageName = "";
		String strTimeStamp = "";
		String strFlag = "";
		String strHandle = "";
		String strChatType = "";
		String strMeesageUniqueId = "";
		String strMessageStatus = "";

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("handle")) {
				strHandle = readChatGetHandle(parser);
			} else if (name.equals("flag")) {
				strFlag = readChatGetFlag(parser);
			} else if (name.equals("timestamp")) {
				try {
					// The try keeps a timestamp read failure from escaping. The exception is
					// printed and strTimeStamp keeps its earlier value.
					strTimeStamp = readChatGetTimeStamp(parser);
					SimpleDateFormat inputDate = new SimpleDateFormat(
							"EEE MMM d HH:mm:ss zzz yyyy");
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			} else if (name.equals("tag")) {
				strtag = readChatGetTag(parser);

			} else if (name.equals("complete")) {
				strcomplete = readChatGetComplete(parser);

			} else if (name.equals("userprofileimage")) {
				strProfileImageName = readChatGetUserProfile(parser);

			} else if (name.equals("from")) {
				strFrom = readChatGetFrom(parser);
			} else if (name.equals("to")) {
				strTo = readChatGetTo(parser);
			} else if (name.equals("city")) {
				strCity = readChatGetCityName(parser);
			} else if (name.equals("id")) {
				strId = readChatGetID(parser);
			} else if (name.equals("text")) {
				strMessage = readChatGetText(parser);
			} else if (name.equals("username")) {
				strName = readChatGetUserName(parser);
			} else if (name.equals("chattype")) {
				strChatType = readChatType(parser);
			} else if (name.equals("uniqueid")) {
				strMeesageUniqueId = readMeesageUniqueId(parser);
			} else if (name.equals("messagestatus")) {
				strMessageStatus = readMessageStatus(parser);
			} else {
				// Skip consumes any unlisted child with its contents.
				skip(parser);
			}
		}
		// The argument order must match the constructor's fifteen String parameters exactly.
		return new chatSaveXMLLocally(strMessage, strName, strId, strFrom,
				strTo, strCity, strtag, strcomplete, strProfileImageName,
				strTimeStamp, strFlag, strHandle, strChatType,
				strMeesageUniqueId, strMessageStatus);
	}

	/*
	 * Parser to get XML data
	 */
	private String readChatGetHandle(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads the lowercase handle element.
		parser.require(XmlPullParser.START_TAG, ns, "handle");
		String GroupMessageHandle = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "handle");
		return GroupMessageHandle;
	}

	/*
	 * Parser to get XML data
	 */
	private String readChatGetTo(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads the lowercase to element.
		parser.require(XmlPullParser.START_TAG, ns, "to");
		String GroupMessageTo = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "to");
		return GroupMessageTo;
	}

	/*
	 * Parser to get XML data
	 */
	private String readChatGetFrom(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads the lowercase from element.
		parser.require(XmlPullParser.START_TAG, ns, "from");
		String GroupMessageFrom = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "from");
		return GroupMessageFrom;
	}

	/*
	 * Parser to get XML data
	 */
	private String readChatGetComplete(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads the complete element as text.
		parser.require(XmlPullParser.START_TAG, ns, "complete");
		String GroupMessageComplete = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "complete");
		return GroupMessageComplete;
	}

	/*
	 * Parser to get XML data
	 */
	private String readChatGetTimeStamp(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads the timestamp text without parsing it as a date.
		parser.require(XmlPullParser.START_TAG, ns, "timestamp");
		String GroupMessageTime = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "timestamp");
		return GroupMessageTime;
	}

	/*
	 * Parser to get XML data
	 */
	private String readChatGetCityName(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads the lowercase city element.
		parser.require(XmlPullParser.START_TAG, ns, "city");
		String GroupMessageCity = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "city");
		return GroupMessageCity;
	}

	/*
	 * Parser to get XML data
	 */
	private String readChatGetFlag(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads the flag text.
		parser.require(XmlPullParser.START_TAG, ns, "flag");
		String GroupMessageFlag = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "flag");
		return GroupMessageFlag;
	}

	/*
	 * Parser to get XML data
	 */
	private String readChatGetTag(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads the tag element's text.
		parser.require(XmlPullParser.START_TAG, ns, "tag");
		String GroupMessageTag = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "tag");
		return GroupMessageTag;
	}

	/*
	 * Parser to get XML data
	 */
	private String readChatGetUserProfile(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads userprofileimage.
		parser.require(XmlPullParser.START_TAG, ns, "userprofileimage");
		String GroupMessageProfileImage = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "userprofileimage");
		return GroupMessageProfileImage;
	}

	/*
	 * Parser to get XML data
	 */
	private String readChatGetID(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads the lowercase id element.
		parser.require(XmlPullParser.START_TAG, ns, "id");
		String GroupMessageId = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "id");
		return GroupMessageId;
	}

	/*
	 * Parser to get XML data
	 */
	private String readChatGetText(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads the message body from the text element.
		parser.require(XmlPullParser.START_TAG, ns, "text");
		String GroupMessageText = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "text");
		return GroupMessageText;
	}

	/*
	 * Parser to get XML data
	 */
	private String readChatGetUserName(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads the sender's username element.
		parser.require(XmlPullParser.START_TAG, ns, "username");
		String GroupMessageUserName = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "username");
		return GroupMessageUserName;
	}

	private String readChatType(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads chattype for a chat item. readChatRoomUnReadChatType reads the same tag for chat
		// rooms.
		parser.require(XmlPullParser.START_TAG, ns, "chattype");
		String GroupMessageChatType = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "chattype");
		return GroupMessageChatType;
	}

	private String readMessageStatus(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads messagestatus as text.
		parser.require(XmlPullParser.START_TAG, ns, "messagestatus");
		String GroupMessageStatus = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "messagestatus");
		return GroupMessageStatus;
	}

	private String readMeesageUniqueId(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads the uniqueid element.
		parser.require(XmlPullParser.START_TAG, ns, "uniqueid");
		String GroupMessageUniqueID = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "uniqueid");
		return GroupMessageUniqueID;
	}

	/*
	 * Parser to get XML data
	 */
	public List<chatRoomSaveXMLLocally> parseChatRoomStoreLocally(
			InputStream in) throws IOException {
		// Returns an empty list if the UserList root check or parser setup fails.
		List<chatRoomSaveXMLLocally> entries = new ArrayList<chatRoomSaveXMLLocally>();
		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			parser.nextTag();
			entries = readChatRoomLocal(parser);

		} catch (Exception e) {
			// Prints the exception, and entries stays the empty list.
			System.out.println(e);
		} finally {
			in.close();
		}
		return entries;

	}

	/*
	 * To get XML file and parse to readUserChatRoomStore()
	 */
	private List<chatRoomSaveXMLLocally> readChatRoomLocal(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		List<chatRoomSaveXMLLocally> myarray = new ArrayList<chatRoomSaveXMLLocally>();
		// This require is outside the inner try, so a wrong root reaches
		// parseChatRoomStoreLocally.
		parser.require(XmlPullParser.START_TAG, ns, "UserList");
		// Errors after the root check keep the users already read.
		try {

			while (parser.next() != XmlPullParser.END_TAG) {
				if (parser.getEventType() != XmlPullParser.START_TAG) {
					continue;
				}
				String name = parser.getName();
				if (name.equals("User")) {
					// Each User becomes one chatRoomSaveXMLLocally, in document order.
					myarray.add(readUserChatRoomStore(parser));
				}

			}
		} catch (Exception ex) {
			// Prints the failure and returns the partial list.
			ex.printStackTrace();
		}
		return myarray;
	}

	/*
	 * chatRoomSaveXMLLocally details with
	 * "strUserId, strUserName, strDescription, strFrom, strFromCity, strBlockFlag, strLogo, strUnreadMessage, strTime, strChatType"
	 */
	private chatRoomSaveXMLLocally readUserChatRoomStore(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Ten string fields, all starting empty. Unknown children are skipped.
		parser.require(XmlPullParser.START_TAG, ns, "User");
		String strUserId = "";
		String strUserName = "";
		String strDescription = "";
		String strFrom = "";
		String strFromCity = "";
		String strBlockFlag = "";
		String strLogo = "";
		String strUnreadMessage = "";
		String strTime = "";
		String strChatType = "";

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("UserId")) {
				strUserId = readChatRoomUserId(parser);
			} else if (name.equals("UserName")) {
				strUserName = readChatRoomUserName(parser);
			} else if (name.equals("Message")) {
				strDescription = readChatRoomMessage(parser);
			} else if (name.equals("FromId")) {
				strFrom = readChatRoomFromId(parser);
			} else if (name.equals("FromCity")) {
				strFromCity = readChatRoomCity(parser);
			} else if (name.equals("BlockFlag")) {
				strBlockFlag = readChatRoomBlock(parser);
			} else if (name.equals("Logo")) {
				strLogo = readChatRoomLogo(parser);
			} else if (name.equals("UnreadMessage")) {
				strUnreadMessage = readChatRoomUnReadMessage(parser);
			} else if (name.equals("timestamp")) {
				try {
					// A timestamp read failure is printed and strTime keeps its earlier value.
					strTime = readChatRoomTimeStamp(parser);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			} else if (name.equals("chattype")) {
				strChatType = readChatRoomUnReadChatType(parser);

			} else {
				// Unlisted children are consumed whole, so they cannot end the User loop early.
				skip(parser);
			}
		}
		// The Message text goes into the strDescription argument, and the FromId text into
		// strFrom.
		return new chatRoomSaveXMLLocally(strUserId, strUserName,
				strDescription, strFrom, strFromCity, strBlockFlag, strLogo,
				strUnreadMessage, strTime, strChatType);
	}

	/*
	 * Parser to get XML data
	 */
	private String readChatRoomUserId(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads UserId for a chat room entry.
		parser.require(XmlPullParser.START_TAG, ns, "UserId");
		String UserId = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "UserId");
		return UserId;
	}

	/*
	 * Parser to get XML data
	 */
	private String readChatRoomUserName(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads UserName for a chat room entry.
		parser.require(XmlPullParser.START_TAG, ns, "UserName");
		String UserName = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "UserName");
		return UserName;
	}

	/*
	 * Parser to get XML data
	 */
	private String readChatRoomMessage(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads Message, which becomes strDescription.
		parser.require(XmlPullParser.START_TAG, ns, "Message");
		String description = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Message");
		return description;
	}

	/*
	 * Parser to get XML data
	 */
	private String readChatRoomFromId(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads FromId, which becomes strFrom.
		parser.require(XmlPullParser.START_TAG, ns, "FromId");
		String from = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "FromId");
		return from;
	}

	/*
	 * Parser to get XML data
	 */
	private String readChatRoomCity(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads FromCity for a chat room entry.
		parser.require(XmlPullParser.START_TAG, ns, "FromCity");
		String fromCity = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "FromCity");
		return fromCity;
	}

	/*
	 * Parser to get XML data
	 */
	private String readChatRoomBlock(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads BlockFlag as text.
		parser.require(XmlPullParser.START_TAG, ns, "BlockFlag");
		String blockFlag = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "BlockFlag");
		return blockFlag;
	}

	/*
	 * Parser to get XML data
	 */
	private String readChatRoomLogo(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads Logo for a chat room entry.
		parser.require(XmlPullParser.START_TAG, ns, "Logo");
		String logo = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "Logo");
		return logo;
	}

	/*
	 * Parser to get XML data
	 */
	private String readChatRoomUnReadMessage(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads UnreadMessage as text, with no count conversion.
		parser.require(XmlPullParser.START_TAG, ns, "UnreadMessage");
		String unReadMessage = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "UnreadMessage");
		return unReadMessage;
	}

	/*
	 * Parser to get XML data
	 */
	private String readChatRoomUnReadChatType(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads chattype for a chat room entry.
		parser.require(XmlPullParser.START_TAG, ns, "chattype");
		String chatType = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "chattype");
		return chatType;
	}

	/*
	 * Parser to get XML data
	 */
	private String readChatRoomTimeStamp(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// Reads the timestamp text unchanged.
		parser.require(XmlPullParser.START_TAG, ns, "timestamp");
		String chatTime = readText(parser);
		parser.require(XmlPullParser.END_TAG, ns, "timestamp");
		return chatTime;
	}

	public static class chatRoomSaveXMLLocally {

		public chatRoomSaveXMLLocally(String strUserId, String strUserName,
									   String strDescription, String strFrom, String strFromCity,
									   String strBlockFlag, String strLogo, String strUnreadMessage,
									   String strTime, String strChatType) {
			// Stores the ten values in the order readUserChatRoomStore passes them.
			this.strUserId = strUserId;
			this.strUserName = strUserName;
			this.strDescription = strDescription;
			this.strFrom = strFrom;
			this.strFromCity = strFromCity;
			this.strBlockFlag = strBlockFlag;
			this.strLogo = strLogo;
			this.strUnreadMessage = strUnreadMessage;
			this.strTime = strTime;
			this.strChatType = strChatType;
		}

		/**
		 * Public fields holding the raw text of one User record.
		 */
		public String strUserId, strUserName, strDescription, strFrom,
				strFromCity, strBlockFlag, strLogo, strUnreadMessage, strTime,
				strChatType;
	}

}
