/*
 * Edits up to five alert contact numbers stored under PREF_KEY_FIRST through PREF_KEY_FIFTH. Saved
 * values are loaded into five fields when the screen is created. Each add button opens the system
 * contact picker with request code 1 to 5, and onActivityResult uses that code to route the chosen
 * number to the matching field. Done validates the fields, saves them and closes the screen.
 * onDestroy saves again if the fields are still valid.
 */
package com.ralvebex.antitheft;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralvebex.mobileDetect.R;
import com.ralvebex.utils.Constants;
import com.ralvebex.utils.Utility;

/**
 * @Description To store the messaging contacts if anti-theft on.
 */
public class MessageContactDetail extends Activity implements View.OnClickListener{
	  /**
	   * Field and button suffixes match the request codes: one/add1 is code 1, up to five/add5 as
	   * code 5.
	   */
	  EditText one, two, three, four, five;
	  Button add1, add2, add3, add4, add5;
	  Button done;
	  Intent intent;
	  /**
	   * Only first to fifth are used, to hold the values read by LoadPreferences.
	   */
	  String first, second, third, fourth, fifth, sixth, seventh;
	  
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    setContentView(R.layout.message_activity);
	    // This runs before the field lookups below, so LoadPreferences finds the views itself. It
	    // depends on setContentView having run first.
	    LoadPreferences();
	    one = (EditText) findViewById(R.id.editText1);
	    two = (EditText) findViewById(R.id.editText2);
	    three = (EditText) findViewById(R.id.editText3);
	    four = (EditText) findViewById(R.id.editText4);
	    five = (EditText) findViewById(R.id.editText5);

	    add1 = (Button) findViewById(R.id.button1);
	    add2 = (Button) findViewById(R.id.button2);
	    add3 = (Button) findViewById(R.id.button3);
	    add4 = (Button) findViewById(R.id.button4);
	    add5 = (Button) findViewById(R.id.button5);
	    done = (Button) findViewById(R.id.done);


	    add1.setOnClickListener(this);
	    add2.setOnClickListener(this);
	    add3.setOnClickListener(this);
	    add4.setOnClickListener(this);
	    add5.setOnClickListener(this);
	    done.setOnClickListener(this);
	  }

	  public void onClick(View v) {
	    int id = v.getId();
	    switch(id) {

	    case R.id.button1:
	      // The request code is the only thing that tells onActivityResult which field to fill.
	      intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
	      startActivityForResult(intent, 1);
	     break;

	    case R.id.button2:
	      intent = new Intent(Intent.ACTION_PICK,  ContactsContract.Contacts.CONTENT_URI);
	      startActivityForResult(intent, 2);
	      break;

	    case R.id.button3:
	      intent = new Intent(Intent.ACTION_PICK,  ContactsContract.Contacts.CONTENT_URI);
	      startActivityForResult(intent, 3);
	      break;

	    case R.id.button4:
	      intent = new Intent(Intent.ACTION_PICK,  ContactsContract.Contacts.CONTENT_URI);
	      startActivityForResult(intent, 4);
	      break;

	    case R.id.button5:
	      intent = new Intent(Intent.ACTION_PICK,  ContactsContract.Contacts.CONTENT_URI);
	      startActivityForResult(intent, 5);
	      break;

	    case R.id.done:
	    	// If validation fails, a toast names the first bad field and the screen stays open.
	    	if (numbersValid()) {
	    	      SavePreferences();
	    	      finish();
	    	}
	      break;

	    }
	  }

	  /**
	   * An empty field is allowed. A non-empty field must start with "+" and be longer than 11
	   * characters. For example, "+15551234567" (12 characters) passes, while "+12345" or
	   * "15551234567" fails. Checking stops at the first failure, so only one toast is shown.
	   */
	  private boolean numbersValid() {
		  boolean valid = false;
	     if (!one.getText().toString().equalsIgnoreCase("") && (one.getText().toString().length() <= 11 || !one.getText().toString().startsWith("+"))) {
	    	 Utility.showToastMessage(this, "first number is invalid");
	     } else if (!two.getText().toString().equalsIgnoreCase("") && (two.getText().toString().length() <= 11 || !two.getText().toString().startsWith("+"))) {
	    	 Utility.showToastMessage(this, "second number is invalid");
	     } else if (!three.getText().toString().equalsIgnoreCase("") && (three.getText().toString().length() <= 11 || !three.getText().toString().startsWith("+"))) {
	    	 Utility.showToastMessage(this, "third number is invalid");
	     } else if (!four.getText().toString().equalsIgnoreCase("") && (four.getText().toString().length() <= 11 || !four.getText().toString().startsWith("+"))) {
	    	 Utility.showToastMessage(this, "fourth number is invalid");
	     } else if (!five.getText().toString().equalsIgnoreCase("") && (five.getText().toString().length() <= 11 || !five.getText().toString().startsWith("+"))) {
	    	 Utility.showToastMessage(this, "fifth number is invalid");
	     } else {
	    	 valid = true;
	     }
		return valid;
	}

	private void LoadPreferences() {
		      first = Utility.getSharedPrefStringData(getApplicationContext(),
					Constants.PREF_KEY_FIRST);
		  	  second = Utility.getSharedPrefStringData(getApplicationContext(),
						Constants.PREF_KEY_SECOND);
		  	  third = Utility.getSharedPrefStringData(getApplicationContext(),
						Constants.PREF_KEY_THIRD);
		  	  fourth = Utility.getSharedPrefStringData(getApplicationContext(),
						Constants.PREF_KEY_FOURTH);
		  	  fifth = Utility.getSharedPrefStringData(getApplicationContext(),
						Constants.PREF_KEY_FIFTH);
		      
		      // A key with no stored value comes back null here and its field is left empty.
		      if(first!=null)
		       ((EditText) findViewById(R.id.editText1)).setText(first.toCharArray(), 0, first.length());
		      if(second!=null)
		    	  ((EditText) findViewById(R.id.editText2)).setText(second.toCharArray(), 0, second.length());
		      if(third!=null)
		    	  ((EditText) findViewById(R.id.editText3)).setText(third.toCharArray(), 0, third.length());
		      if(fourth!=null)
		    	  ((EditText) findViewById(R.id.editText4)).setText(fourth.toCharArray(), 0, fourth.length());
		      if(fifth!=null)
		    	  ((EditText) findViewById(R.id.editText5)).setText(fifth.toCharArray(), 0, fifth.length());
	  }
	 
	 /**
	  * The raw text of each field is stored, including empty strings for unused fields.
	  */
	 private void SavePreferences(){
		 
		      Utility.setSharedPreStringData(getApplicationContext(),
						Constants.PREF_KEY_FIRST, ((EditText) findViewById(R.id.editText1)).getText().toString());
		      Utility.setSharedPreStringData(getApplicationContext(),
						Constants.PREF_KEY_SECOND, ((EditText) findViewById(R.id.editText2)).getText().toString());
		      Utility.setSharedPreStringData(getApplicationContext(),
						Constants.PREF_KEY_THIRD, ((EditText) findViewById(R.id.editText3)).getText().toString());
		      Utility.setSharedPreStringData(getApplicationContext(),
						Constants.PREF_KEY_FOURTH, ((EditText) findViewById(R.id.editText4)).getText().toString());
		      Utility.setSharedPreStringData(getApplicationContext(),
						Constants.PREF_KEY_FIFTH, ((EditText) findViewById(R.id.editText5)).getText().toString());
	 }
	
	@Override 
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
	  super.onActivityResult(reqCode, resultCode, data);
	  Log.d("hello", "hello");
	  // A cancelled picker returns without data and is ignored.
	  if (resultCode == RESULT_OK) {
	    Uri contactData = data.getData();
	    // The last path segment of the picked contact URI is its contact id. It selects that
	    // contact's phone rows.
	    String id = contactData.getLastPathSegment();
	    Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=?", new String[]{id}, null);
	    int phoneIdx = cursor.getColumnIndex(Phone.NUMBER);
	    int nameIdx = cursor.getColumnIndex(Contacts.DISPLAY_NAME);
	    
	    // Only the first phone row is used. If the contact has no number, the cursor is empty and
	    // the field stays unchanged.
	    if (cursor.moveToFirst()) {
	    
	      String phoneNumber = cursor.getString(phoneIdx);
	      cursor.getString(nameIdx);
	      
	      // keep digits and letters only, prefixed with '+'
	      switch(reqCode) {
	              
	              case (1) :
	        			// Every character that is not a digit, letter or space is removed, then
	        			// the spaces. "+1 (555) 123-4567" becomes "15551234567", so the original
	        			// "+" is dropped too and added back below, giving "+15551234567".
	        			phoneNumber = phoneNumber.replaceAll( "[^\\dA-Za-z ]", "" ).replaceAll("\\s+","");
	                    one.setText("+" + phoneNumber); 
	                    break;
	             
	              case (2) :
		        			phoneNumber = phoneNumber.replaceAll( "[^\\dA-Za-z ]", "" ).replaceAll("\\s+","");
	                         two.setText("+" + phoneNumber); 
	                         break;
		               
	              case (3) :
		        			phoneNumber = phoneNumber.replaceAll( "[^\\dA-Za-z ]", "" ).replaceAll("\\s+","");
		                     three.setText("+" + phoneNumber); 
		                     break;
		             
	              case (4) :
		        			phoneNumber = phoneNumber.replaceAll( "[^\\dA-Za-z ]", "" ).replaceAll("\\s+","");
		                     four.setText("+" + phoneNumber); 
		                     break;
		                 
	              case (5) :
    	        			phoneNumber = phoneNumber.replaceAll( "[^\\dA-Za-z ]", "" ).replaceAll("\\s+","");
                             five.setText("+" + phoneNumber); 
                            break;
	      }
	    }
	    cursor.close();
	  }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Leaving the screen any other way still saves valid edits. If the fields are invalid, the
		// validation toast is shown and nothing is saved.
		if (numbersValid())
			SavePreferences();
	}
}
