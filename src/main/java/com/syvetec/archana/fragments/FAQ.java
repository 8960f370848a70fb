/*
 * Displays a fixed list of FAQ question and answer pairs in a ListView and highlights the tapped
 * row. onCreateView fills arrayList through setListData, wraps it in a FAQAdapter using the
 * faq_item layout, and installs a click listener. The listener clears the background of every row
 * currently on screen, then colours the tapped row light grey. As a result, at most one visible
 * row is highlighted at a time.
 */
package com.syvetec.archana.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syvetec.archana.R;
import com.syvetec.archana.adapter.FAQAdapter;
import com.syvetec.archana.models.FAQItem;

import java.util.ArrayList;

public class FAQ extends Fragment {

	private ArrayList<FAQItem> arrayList;
	private ListView listView;
	private ArrayAdapter<FAQItem> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View rootView = inflater.inflate(R.layout.faq_fragment, container, false);

		listView =  rootView.findViewById( R.id.faq_list );

		// Must run before the adapter is built, because it creates the list the adapter receives.
		this.setListData();

		this.adapter = new FAQAdapter( getActivity(), R.layout.faq_item, this.arrayList );

		listView.setAdapter( adapter );

		listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{

				// getChildCount counts only the rows currently laid out, so rows scrolled off
				// screen are not reset by this loop.
				for( int x1 = 0; x1 < parent.getChildCount(); x1++ ){
					parent.getChildAt( x1 ).setBackgroundColor( Color.TRANSPARENT );
				}

				view.setBackgroundColor( Color.LTGRAY );
			}
		});



		return rootView;
	}

	/**
	 * Rebuilds arrayList from scratch with ten entries on each call. Several questions insert the
	 * app name through getString, which needs the fragment to be attached, as it is during
	 * onCreateView.
	 */
	private void setListData(){

		this.arrayList = new ArrayList<>();

		FAQItem faqItem;

		faqItem = new FAQItem( "Question-1: How to add an Album?",
				"Answer-1: After Installing the app, you can add the album by clicking on add new album icon. In the dialog box enter your Album Id & press Submit. The App would download the album to your mobile device.");
		arrayList.add( faqItem );


		faqItem = new FAQItem( "Question-2: How to obtain The Album Id?",
				"Answer-2: The Album Id pertains to your album and will be provided to you by your Studio or Photographer.");
		arrayList.add( faqItem );

		faqItem = new FAQItem( "Question-3: Can I zoom in a Photoalbum page that I am viewing?",
				"Answer-3: Yes you can zoom the Photoalbum pages by pinch-out and pinch-in gestures.");
		arrayList.add( faqItem );

		faqItem = new FAQItem( "Question-4: Can I download the multiple albums on same device through "+getString(R.string.app_name)+" application?",
				"Answer-4: Yes you can download multiple Albums in the application.");
		arrayList.add( faqItem );

		faqItem = new FAQItem( "Question-5: Is there any charges for using the "+getString(R.string.app_name)+" Application?",
				"Answer-5: The "+getString(R.string.app_name)+" Application is free.");
		arrayList.add( faqItem );

		faqItem = new FAQItem( "Question-6: Can I start/stop album background sounds in the "+getString(R.string.app_name)+" Application?",
				"Answer-6: Yes you have Setting Menu for this. there is an option to on/off Album Background Sound");
		arrayList.add( faqItem );

		faqItem = new FAQItem( "Question-7: Can I start/stop Album Page Flip/Curl sounds in the "+getString(R.string.app_name)+" Application?",
				"Answer-7: Yes you can use Setting Menu for this. there is an option to on/off Album Flip/Curl Sound");
		arrayList.add( faqItem );

		faqItem = new FAQItem( "Question-8: Can I start/stop Album Autoplay in the "+getString(R.string.app_name)+" Application?",
				"Answer-8: Yes you can use Setting Menu for this. there is an option to on/off Album Autoplay");
		arrayList.add( faqItem );

		faqItem = new FAQItem( "Question-9: Is there any way increase/decrease Album Autoplay Timer in the "+getString(R.string.app_name)+" Application?",
				"Answer-9: Yes you can use Setting Menu for this. there is an option to increase/decrease Album Autoplay timer");
		arrayList.add( faqItem );


		// The closing note is stored as a question with an empty answer string.
		faqItem = new FAQItem( "Note: Users are advised to take precautions before sharing album id / photobook. Company will not be responsible for any misuse of it.",
				"");
		arrayList.add( faqItem );


	}

}
