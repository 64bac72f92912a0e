/*
 * Shows the locally stored videos as a deletable shelf and deletes one when the user confirms.
 * SelectVdoData, read with the order argument, fills shelfList, which ShelfEditAdapterVdo draws
 * and reports taps from. A tap needs WRITE_EXTERNAL_STORAGE and a confirm dialog. OK sends
 * getDeleteShelfVdo through FeedDelete, and only the server's success status lets clickdelete
 * remove the local copy and reload. The list loads in onCreateView and update only when a token is
 * saved, and the helper opened in onCreateView is closed in onPause.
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
import com.telrivan.se_edxpath.adapter.ShelfEditAdapterVdo;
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

public class ShelfEditFragmentVdo extends Fragment implements ClickListenerShelfEdit {

	
	
	/**
	 * mOrder is the order passed to SelectVdoData. Token is the stored "token" preference, "" when
	 * absent.
	 */
	String mJson,mOrder,Token;
	MyDbHelper mHelper;
	SQLiteDatabase mDb;
	private RecyclerView recyclerView;
	private ShelfEditAdapterVdo mAdapter;
	private Observable<Response<Object>> deleteObservable;
	/**
	 * Kept so onDestroy can unsubscribe an unfinished delete request.
	 */
	private Subscription subscription;
	/**
	 * Spinner built by showProgressDialog and dismissed in both FeedDelete callbacks.
	 */
	private MaterialDialog dialog;
	
	
	
	public ShelfEditFragmentVdo() {
		
	}

	/**
	 * Stores json and order in the arguments Bundle, which survives the framework recreating the
	 * fragment through the no-argument constructor; onCreate reads them.
	 */
	public static ShelfEditFragmentVdo newInstance(String json, String order) {
		ShelfEditFragmentVdo fragment = new ShelfEditFragmentVdo();	
		
		Bundle args = new Bundle();
		args.putString("json", json);
		args.putString("order", order);
		fragment.setArguments(args);
		
		return fragment;
	}

	private void showProgressDialog() {
		// A spinner already on screen is kept, so repeated calls show one dialog. Otherwise a new
		// one that the user cannot cancel replaces the field.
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
	   * parent_aid is the tapped row's "parent_aid" value. It identifies the video both in the
	   * server request and in clickdelete, which also gets path.
	   */
	  public void FeedDelete(String source, String mac_id, String token, String type, String parent_aid, String path) {
		showProgressDialog();
    	ApiInterface apiSearchService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
    	// Network work runs on the io scheduler, and the callbacks return on the main thread.
    	deleteObservable = apiSearchService.getDeleteShelfVdo(source, mac_id, token, type, parent_aid).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    	subscription = deleteObservable.subscribe(new Subscriber<Response<Object>>() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				// The spinner goes first. The message then depends on whether MyApplication
				// reports internet access.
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
				// Non-200 responses fall to the else branch and get the same two messages as a
				// thrown error.
				if(responsebody.code()==200){
					Gson parser=new Gson();
	    	
					JsonObject obj=parser.toJsonTree(responsebody.body()).getAsJsonObject();
					// The field named by the check_status resource must equal the check_success
					// text before the local copy is removed. Otherwise the body is mapped to
					// ErrorRequest and its msg is shown.
					String status =obj.get(getString(R.string.check_status)).getAsString();
					if(status.equals(getString(R.string.check_success))){
					  clickdelete(parent_aid,path);
	    			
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
		  	
		  	// Only a missing database file triggers the copy.
		  	File file = new File(getActivity().getDatabasePath("bc.sqlite").getPath());

			if(file.exists()){
				
			}else{
				
				try {
					// The helper is opened and closed before copying, so it sets up the file at
					// that path first; the asset bytes then overwrite it.
					mHelper = new  MyDbHelper(getActivity());
					mDb = mHelper.getWritableDatabase();
					mDb.close();
					mHelper.close();
					InputStream myInput = getActivity().getAssets().open("bc.sqlite");
					OutputStream myOutput = new FileOutputStream(getActivity().getDatabasePath("bc.sqlite").getPath());
					// Reads the asset in chunks until the end of the stream. A failure is only logged,
					// and setup still continues.
					byte[] buffer = new byte[1024];
					int length;
					// read returns -1 at the end of the stream and, with a non-empty buffer, never
					// 0, so > 0 ends the loop at the same point as != -1.
					while ((length = myInput.read(buffer)) > 0) {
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
	  * Deletes the local copy of a video whose server record is already gone. A null row from
	  * SelectDataVdo means no match, and nothing happens.
	  */
	 public void clickdelete(String aid, String path) {
			 String data[] = mHelper.SelectDataVdo(aid);			
			 if(data!=null){
				 
				 // Column 23 equal to "1" adds removing the folder getVdoDirectory()+"/"+path
				 // before the row; for example, path "v7" gives getVdoDirectory()+"/v7".
				 if(data[23].equals("1")){
					 File entryDirectory = new File(MyDbHelper.getVdoDirectory()+"/"+path);
					 // The outcome of the folder delete changes nothing, since both branches
					 // delete the row. A DeleteDataVdo result above zero gives the success toast
					 // and a reload.
					 boolean cKb = deleteRecursive(entryDirectory);
					 if(cKb){
						 long kdb = mHelper.DeleteDataVdo(aid);
						 if(kdb>0){
							 Toast.makeText(getActivity(), "Delete Data Successfully", Toast.LENGTH_LONG).show();
							 readShelfBase();
						 }else{
							 Toast.makeText(getActivity(), "Delete Data Failed.", Toast.LENGTH_LONG).show();
						 }
					 }else{
						 long kdb = mHelper.DeleteDataVdo(aid);
						 if(kdb>0){
							 Toast.makeText(getActivity(), "Delete Data Successfully", Toast.LENGTH_LONG).show();
							 readShelfBase();
						 }else{
							 Toast.makeText(getActivity(), "Delete Data Failed.", Toast.LENGTH_LONG).show();
						 }
					 }
				 }else{
					 long kdb = mHelper.DeleteDataVdo(aid);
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
	  * Children are removed before their parent, since File.delete fails on a non-empty directory.
	  * Only the top-level result is returned, so a failed child shows up only as that top-level
	  * failure.
	  */
	 public boolean deleteRecursive(File fileOrDirectory) {
		    if (fileOrDirectory.isDirectory())
		        for (File child : fileOrDirectory.listFiles())
		            deleteRecursive(child);
		    
	    	return fileOrDirectory.delete();
		}
	
	
	
    @Override
    public void itemClicked(View view, int position, ArrayList<HashMap<String, String>> shelfList) {
    	// A missing permission only triggers the request, with code 124 from either rationale
    	// branch. The tapped video isn't remembered, so a grant needs a second tap.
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
			  // Reads the tapped row's "parent_aid", "path" and "type" keys from the list the
			  // adapter passes in.
			  showDiage("Please confirm to delete this video", shelfList.get(position).get("parent_aid"), shelfList.get(position).get("path"), shelfList.get(position).get("type"));
		  }		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		// An empty token, the default, keeps onCreateView and update from loading the shelf.
		Token=MySharedPreferences.getInstance(getContext(),"tutorialsFACE_Prefs").getString("token", "");
		mJson = getArguments().getString("json");
		mOrder = getArguments().getString("order");
	}

		
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_shelf_vdo_delete,
				container, false);
		// Runs before the helper below is opened, so that helper opens the copied file.
		checkDatabase();
		mHelper = new  MyDbHelper(getActivity());
	    mDb = mHelper.getWritableDatabase();
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
		recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
		   .drawable(R.drawable.icon_shelf).size(40).marginResId(R.dimen.leftmargin, R.dimen.rightmargin)
		   .build());
		recyclerView.setHasFixedSize(true);	
		// The adapter holds the shelfList field itself; readShelfBase changes that list in place
		// and notifies.
		mAdapter = new ShelfEditAdapterVdo(getActivity(),shelfList);
		recyclerView.setAdapter(mAdapter);
		mAdapter.setClickListener(this);
		if(!Token.equals("")){	
			readShelfBase();
		}
		return rootView;
	}	


	/**
	 * Request code shared by itemClicked and onRequestPermissionsResult.
	 */
	private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 124;
	private ArrayList<HashMap<String, String>> shelfList = new ArrayList<HashMap<String, String>>();

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (subscription != null)
			subscription.unsubscribe();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the open in onCreateView, which opens it again when the view is rebuilt.
		mHelper.close();
		mDb.close();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		// Any result but a grant sends the user to this app's details page in system settings; a
		// grant leaves things as they are.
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
	 * Clear, then refill, so deleted rows vanish from the view along with the list contents.
	 */
	public void readShelfBase() {
		shelfList.clear();		
		shelfList.addAll(mHelper.SelectVdoData(mOrder));		
		mAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * OK calls FeedDelete with "android" as source, the device ID from MyApplication and the saved
	 * token; Cancel has no callback.
	 */
	public void showDiage(String msg, String parent_aid, String path, String type){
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
					ShelfEditFragmentVdo.this.FeedDelete("android", MyApplication.findDeviceID(getActivity()), Token, type, parent_aid, path);
		
				}
				
		});

		MaterialDialog normalDialog = mdBuilder.build();
		normalDialog.show();
	}

	/**
	 * Refresh for outside callers, with the same empty-token guard as onCreateView.
	 */
	public void update() {	
		if(!Token.equals("")){	
			readShelfBase();
		}
	}
}
