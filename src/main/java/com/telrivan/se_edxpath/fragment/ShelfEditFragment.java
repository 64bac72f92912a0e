/*
 * Lists the locally stored books as a deletable shelf and removes one on request. Rows come from
 * MyDbHelper.SelectBookData with the order argument and sit in shelfList, the list the
 * ShelfEditAdapter draws. A tap first needs WRITE_EXTERNAL_STORAGE, then a confirm dialog. On OK,
 * FeedDelete asks the server to delete the copy, and only a success status from it leads
 * clickdelete to drop the local copy and reload the list. The saved token gates the list loads
 * from onCreateView and update, and the database helper opened in onCreateView is closed again in
 * onPause.
 */
package com.telrivan.se_edxpath.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.se_edxpath.MySharedPreferences;
import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.activity.ProgressDialogBase;
import com.telrivan.se_edxpath.adapter.ShelfEditAdapter;
import com.telrivan.se_edxpath.click.ClickListenerShelfEdit;
import com.telrivan.se_edxpath.epubtest.MyApplication;
import com.telrivan.se_edxpath.helper.MyDbHelper;
import com.telrivan.se_edxpath.json.ErrorRequest;
import com.telrivan.se_edxpath.rest.ApiClient;
import com.telrivan.se_edxpath.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.yqritc.recyclerview.flexibledivider.HorizontalDividerItemDecoration;

import retrofit2.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class ShelfEditFragment extends Fragment implements ClickListenerShelfEdit {

	
	
	/**
	 * mJson and mOrder come from the arguments set in newInstance, and mOrder is passed to
	 * SelectBookData. Token is the saved "token" preference, empty when none is stored.
	 */
	String mJson,mOrder,Token;
	MyDbHelper mHelper;
	SQLiteDatabase mDb;
	private RecyclerView recyclerView;
	private ShelfEditAdapter mAdapter;
	private Observable<Response<Object>> deleteObservable;
	/**
	 * Holds the running delete request so onDestroy can unsubscribe it, and its callbacks stop
	 * after the fragment is gone.
	 */
	private Subscription subscription;
	/**
	 * The progress dialog shared by showProgressDialog and the FeedDelete callbacks, which dismiss
	 * it.
	 */
	private MaterialDialog dialog;
	
	
	
	public ShelfEditFragment() {
		
	}

	/**
	 * Arguments go in a Bundle rather than constructor fields, so the framework can rebuild the
	 * fragment with them through the empty constructor above; onCreate reads them back.
	 */
	public static ShelfEditFragment newInstance(String json, String order) {
		ShelfEditFragment fragment = new ShelfEditFragment();	
		
		Bundle args = new Bundle();
		args.putString("json", json);
		args.putString("order", order);
		fragment.setArguments(args);
		
		return fragment;
	}

	private void showProgressDialog() {
		// Returns early while a dialog is still showing, so two quick deletes don't stack two
		// spinners. Otherwise it builds a fresh non-cancelable indeterminate one and keeps it in
		// dialog.
		if (dialog != null && dialog.isShowing()){
            return;
		}
		else{
			 MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
			 builder.typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()));
			 builder.content(R.string.app_please);
			 builder.progress(true, 0);
			 builder.cancelable(false);
			 builder.theme(Theme.LIGHT);
			 builder.widgetColorRes(R.color.colorAccent);
			 builder.progressIndeterminateStyle(false);
			 dialog=builder.build();
			 dialog.show();
		}
	}
	
	  /**
	   * Sends the delete to the server and deletes locally only after the server confirms. copy_id
	   * is the item's "copy_aid" value, while path and copy_barcode are only passed on to
	   * clickdelete.
	   */
	  public void FeedDelete(String source, String mac_id, String token, String type, String copy_id, String path, String copy_barcode) {
		showProgressDialog();
    	ApiInterface apiSearchService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
    	// The call runs on the io scheduler and its results arrive on the main thread, where the
    	// callbacks may touch dialogs and the list.
    	deleteObservable = apiSearchService.getDeleteShelf(source, mac_id, token, type, copy_id).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    	subscription = deleteObservable.subscribe(new Subscriber<Response<Object>>() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				// Both callbacks dismiss the spinner first. A failure here is shown as
				// no-connection or server trouble, depending on whether MyApplication reports
				// internet access.
				dialog.dismiss();
				if(!MyApplication.isInternetAvailable(getActivity())){
					ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
				}
				else{
					ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
				}
			}

			@Override
			public void onNext(Response<Object> responsebody) {
				dialog.dismiss();
				// Only an HTTP 200 is read as JSON; any other code gets the same connectivity
				// messages as onError.
				if(responsebody.code()==200){
					Gson parser=new Gson();
	    	
					// The body is mapped by Gson back to a tree and treated as an object, and its
					// status field is named by the check_status string resource.
					JsonObject obj=parser.toJsonTree(responsebody.body()).getAsJsonObject();
					String status =obj.get(getString(R.string.check_status)).getAsString();
					// Success means the server removed the copy, so the local folder and row
					// follow. Any other status is read as an ErrorRequest, and its msg is shown as
					// is.
					if(status.equals(getString(R.string.check_success))){
					  clickdelete(copy_id,path,copy_barcode);
	    			
					}else{
						ErrorRequest errresult=parser.fromJson(obj, ErrorRequest.class);		    	
						String errormsg=errresult.getMsg();
						ProgressDialogBase.showDialog(getActivity(), errormsg, getString(R.string.app_ok));

					}
				}else{
					if(!MyApplication.isInternetAvailable(getActivity())){
						ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
					}
					else{
						ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
					}
				}
			}
		});    	
	  }
	
	 // Copies the bundled database from the assets on first run
	 public void checkDatabase(){
		  	
		  	// The database file is looked up under the app's database path; if it already exists
		  	// nothing happens.
		  	File file = new File(getActivity().getDatabasePath("bc.sqlite").getPath());

			if(file.exists()){
				
			}else{
				
				try {
					// Opening and closing the helper once before the copy lets it set up the
					// database file at that path, which the asset bytes then overwrite.
					mHelper = new  MyDbHelper(getActivity());
					mDb = mHelper.getWritableDatabase();
					mDb.close();
					mHelper.close();
					InputStream myInput = getActivity().getAssets().open("bc.sqlite");
					OutputStream myOutput = new FileOutputStream(getActivity().getDatabasePath("bc.sqlite").getPath());
					// Reads the asset in chunks until the end of the stream. A failure is only
					// logged, and the view then goes on with whatever database MyDbHelper opens.
					byte[] buffer = new byte[8192];
					int length;
					while ((length = myInput.read(buffer)) != -1) {
						myOutput.write(buffer, 0, length);
					}
					myInput.close();
					myOutput.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}	
		}
	 
	 /**
	  * Removes the local copy of one book whose server record is gone: possibly its folder, then
	  * its row. A null row from SelectData means no match for aid, and nothing happens.
	  */
	 public void clickdelete(String aid, String path, String copy_barcode) {
			 String data[] = mHelper.SelectData(aid);
			 if(data!=null){ 
				 
				 // Column 38 equal to "1" selects the branch that also deletes the folder
				 // getBookDirectory()+"/"+path; for example, path "b12" gives
				 // getBookDirectory()+"/b12".
				 if(data[38].equals("1")){ 
					 File entryDirectory = new File(MyDbHelper.getBookDirectory()+"/"+path);
					 // The row is deleted whether or not the folder deletion succeeds, since both
					 // branches below run the same code. A DeleteData result above zero counts as
					 // success and reloads the list.
					 boolean cKb = deleteRecursive(entryDirectory);
					 if(cKb){ 
						 long kdb = mHelper.DeleteData(aid); 
						 if(kdb>0){ 
							 Toast.makeText(getActivity(), "Delete Data Successfully", Toast.LENGTH_LONG).show(); 
							 readShelfBase(); 
						 }else{
							 Toast.makeText(getActivity(), "Delete Data Failed.", Toast.LENGTH_LONG).show(); 
						 }
					 }else{
						 long kdb = mHelper.DeleteData(aid); 
						 if(kdb>0){ 
							 Toast.makeText(getActivity(), "Delete Data Successfully", Toast.LENGTH_LONG).show(); 
							 readShelfBase(); 
						 }else{
							 Toast.makeText(getActivity(), "Delete Data Failed.", Toast.LENGTH_LONG).show(); 
						 }
					 }
				 }else{ 
					 long kdb = mHelper.DeleteData(aid); 
					 if(kdb>0){
						 Toast.makeText(getActivity(), "Delete Data Successfully", Toast.LENGTH_LONG).show(); 
						 readShelfBase(); 
					 }else{
						 Toast.makeText(getActivity(), "Delete Data Failed.", Toast.LENGTH_LONG).show(); 
					 }
				 }				 
			 }			
		}
	
	 /**
	  * Deletes depth first, because File.delete only removes an empty directory. For a folder A
	  * holding file f and folder B with file g, the order is f, g, B, then A. Only A's result is
	  * returned, and child results are ignored.
	  */
	 public boolean deleteRecursive(File fileOrDirectory) {
		    if (fileOrDirectory.isDirectory())
		        for (File child : fileOrDirectory.listFiles())
		            deleteRecursive(child);
		    
	    	return fileOrDirectory.delete();
		}
	
	
	
	@Override
    public void itemClicked(View view, int position, ArrayList<HashMap<String, String>> shelfList) {
		// Without the storage permission the click only asks for it. The delete isn't resumed
		// after a grant, so the user taps again. Both rationale branches make the same request
		// with code 124.
		if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            	requestPermissions(
            			new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
            } else {
            	requestPermissions(
            			new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
            	}
		  }else{		  
			  // The tapped row's "copy_aid", "path", "type" and "copy_barcode" values travel
			  // through the dialog into FeedDelete; position indexes the list handed in by the
			  // adapter.
			  showDiage("Please confirm to delete this book", shelfList.get(position).get("copy_aid"), shelfList.get(position).get("path"), shelfList.get(position).get("type"), shelfList.get(position).get("copy_barcode"));
		  }		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);    
		// The token is read once per creation, and an empty token leaves the shelf empty.
		Token=MySharedPreferences.getInstance(getContext(), "tutorialsFACE_Prefs").getString("token", "");
		mJson = getArguments().getString("json");
		mOrder = getArguments().getString("order");
	}

		
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_shelf_delete,
				container, false);
		// The asset copy must come before the helper is opened here, so that the helper opens the
		// copied file.
		checkDatabase();
		mHelper = new  MyDbHelper(getActivity());
		mDb = mHelper.getWritableDatabase();
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
		recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
		   .drawable(R.drawable.ic_shelf).size(40).marginResId(R.dimen.leftmargin, R.dimen.rightmargin)
		   .build());
		recyclerView.setHasFixedSize(true);	
		// The adapter gets the shelfList field itself, so readShelfBase refills that same list in
		// place and only needs to notify.
		mAdapter = new ShelfEditAdapter(getActivity(),shelfList);
		recyclerView.setAdapter(mAdapter);
		mAdapter.setClickListener(this);
		if(!Token.equals("")){	
			readShelfBase();
		}
		return rootView;
	}	


	/**
	 * Request code for the storage-permission request, which onRequestPermissionsResult matches
	 * on.
	 */
	private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 124;
	private ArrayList<HashMap<String, String>> shelfList = new ArrayList<HashMap<String, String>>();

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null until the first delete is sent.
		if (subscription != null)
			subscription.unsubscribe();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Closes the connection opened in onCreateView, which opens it again when the view is
		// created again.
		mHelper.close();
		mDb.close();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		// Any outcome other than a grant opens this app's details page in system settings so the
		// permission can be turned on there; a grant does nothing further.
		case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

			} else {

				
				Intent intent = new Intent();
		        intent.setAction( Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
		        Uri uri = Uri.fromParts( "package", getActivity().getPackageName(), null );
		        intent.setData( uri );
		        startActivity( intent );
		        
			}
			return;
		}
		}
	}


	/**
	 * Clears, then refills, so rows removed from the database disappear from the view too.
	 */
	public void readShelfBase() {
		shelfList.clear();		
		shelfList.addAll(mHelper.SelectBookData(mOrder));		
		mAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * msg is the prompt text. OK starts FeedDelete with source "android", this device's ID and the
	 * saved token, while Cancel has no callback.
	 */
	public void showDiage(String msg, String copy_aid, String path, String type, String copy_barcode){
		MaterialDialog.Builder mdBuilder = new MaterialDialog.Builder(getActivity())
		.title(R.string.app_name)
		.typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
		.theme(Theme.LIGHT)
		.content(msg)
		.positiveText(R.string.app_ok)
		.negativeText(R.string.app_cancel)
		.onPositive(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(MaterialDialog dialog, DialogAction which) {
					ShelfEditFragment.this.FeedDelete("android", MyApplication.findDeviceID(getActivity()), Token, type, copy_aid, path, copy_barcode);
		
				}
				
		});

		MaterialDialog normalDialog = mdBuilder.build();
		normalDialog.show();
	}

	/**
	 * Public refresh for callers outside the fragment, guarded by the same token check as
	 * onCreateView.
	 */
	public void update() {	
		if(!Token.equals("")){	
			readShelfBase();
		}
	}
}
