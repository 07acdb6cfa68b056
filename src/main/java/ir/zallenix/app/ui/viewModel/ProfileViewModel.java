/*
 * Backs a profile-editing screen through Android data binding. It fetches the signed-in user's
 * profile from the server, mirrors it into observable fields that the layout reads through
 * @Bindable getters, and sends edits back. Loading runs as a chain: getProfileData fills the
 * profile and then requests the country list; picking a country loads its states, and picking a
 * state loads its cities, each list preselecting the stored birth place. saveProfile validates and
 * posts the form, updateProfile uploads a picked photo, and changePass runs a password dialog. All
 * network calls go through Ion and finish in callbacks that update fields, progress indicators and
 * Toasts.
 */
package ir.zallenix.app.ui.viewModel;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.Bindable;
import android.databinding.BindingAdapter;
import android.databinding.ObservableField;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import ir.zallenix.app.BR;
import ir.zallenix.app.R;
import ir.zallenix.app.adapter.CitiesAdapter;
import ir.zallenix.app.adapter.CountriesAdapter;
import ir.zallenix.app.adapter.StatesAdapter;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.AppSettingUtils;
import ir.zallenix.app.core.BaseActivity;
import ir.zallenix.app.core.NotificationService;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.zallenix.login.BirthCity;
import ir.zallenix.app.models.zallenix.login.BirthCountry;
import ir.zallenix.app.models.zallenix.login.BirthState;
import ir.zallenix.app.models.zallenix.login.LoginDataJSON;
import ir.zallenix.app.models.zallenix.login.ZallenixLogin;
import ir.zallenix.app.models.zallenix.post.js;
import ir.zallenix.app.models.request.ChangePassword;
import ir.zallenix.app.models.response.CommonResponse;
import ir.zallenix.app.models.view.ObservProfileModel;
import ir.zallenix.app.models.view.ProfileModel;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * View model for the profile screen. Every setter stores the value in its ObservableField, raises
 * the matching BR id so bound views refresh, and returns this so calls can be chained.
 */
public class ProfileViewModel extends BaseViewModel {
    /**
     * The creating activity, cast once in the constructor. Its progress dialog, string resources
     * and view lookups are used throughout.
     */
    private BaseActivity context;
    /**
     * Looked up once in the constructor from the activity's current views. They are null if the
     * activity holds no views with these ids at that moment.
     */
    Spinner spnCountry,spnState,spnCity;
    /**
     * Drives the progress indicator shown while a save, upload or password change is running.
     */
    private ObservableField<Boolean> showProfilePrg;
    private ObservableField<Boolean> profileIsPrivate;
    /**
     * Set from genderId in initProfile: 1 sets the male flag and 0 sets the female flag. For any
     * other id both stay false, and saveProfile then sends no gender.
     */
    private ObservableField<Boolean> profileIsMale;
    private ObservableField<Boolean> profileIsFemale;
    private ObservableField<String> profilePhoto;
    /**
     * Raw profile as received from the server. It seeds profileModel and is also the reference for
     * which spinner entries get preselected.
     */
    private ObservableField<LoginDataJSON> profileInfo;
    /**
     * Editable copy bound to the form inputs. saveProfile reads the names, username and about text
     * from it.
     */
    private ObservableField<ObservProfileModel> profileModel;
    private ObservableField<String> profilePersianBirthDate;
    /**
     * Holds the code as stored. The getter returns it passed through AppContext.exportInviteCode.
     */
    private ObservableField<String> profileInviteCode;
    private ObservableField<String> currentPassword;
    private ObservableField<String> newPassword;
    /**
     * Changed only by setBirthdate. saveProfile sends a birth date only when this is non-null.
     */
    private Date birthdate;

    /**
     * Image picked for upload by updateProfile. Its uri is kept in fileUri and also becomes the
     * displayed photo.
     */
    private ObservableField<File> attachFile;
    private ObservableField<Uri> fileUri;

    /**
     * Binding adapter for the "myProfile" attribute, which decides Glide's source. A null or empty
     * value loads the placeholder drawable resource, and a value starting with "content" loads as
     * given, such as a picked local image. Any other value is treated as a server path and
     * prefixed with AppContext.ProfileUrl, so "a.jpg" becomes ProfileUrl + "a.jpg". Images are
     * resized to 250x250, center-cropped and cached on disk.
     */
    @BindingAdapter("myProfile")
    public static void setMyProfile(ImageView img,String _url){
        // Uses the application context, not the view's, so the Glide request is not bound to an
        // activity lifecycle.
        Context context = ZallenixApplication.getContext();
        // Declared as Object because Glide's load accepts either a string or an int resource id.
        Object url ;
        url = _url;
        RequestManager request =Glide.with(context);

        if(_url ==null || _url.isEmpty())
            url= R.drawable.no_profile ;
        else if(!_url.startsWith("content"))
            url =  AppContext.ProfileUrl+_url;

        request.load(url)
               .override(250, 250)
               .centerCrop()
               .diskCacheStrategy(DiskCacheStrategy.ALL)
               .into(img);
    }
    /**
     * Same as myProfile, except the value is never prefixed. Only the placeholder substitution for
     * null or empty strings applies.
     */
    @BindingAdapter("myPreProfile")
    public static void setMyPreProfile(ImageView img,String _url){
        Context context = ZallenixApplication.getContext();
        Object url ;
        url = _url;
        RequestManager request =Glide.with(context);

        if(_url ==null || _url.isEmpty())
            url= R.drawable.no_profile ;

        request.load(url)
                .override(250, 250)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img);
    }
    /**
     * Gives every observable field a default first: booleans false, strings empty, photo null, and
     * empty profile objects. This way the getters return usable values before the first load. It
     * then wires the country-to-state-to-city cascade on the spinners.
     */
    public ProfileViewModel(Context currentContext) {
        super(currentContext);
        context = (BaseActivity) getCurrentContext();
        showProfilePrg = new ObservableField<Boolean>(false);
        profileIsPrivate = new ObservableField<Boolean>(false);
        profileIsMale = new ObservableField<Boolean>(false);
        profileIsFemale = new ObservableField<Boolean>(false);
        profilePhoto = new ObservableField<String>(null);
        profileInfo = new ObservableField<LoginDataJSON>(new LoginDataJSON());
        profileModel = new ObservableField<ObservProfileModel>(new ObservProfileModel());
        profilePersianBirthDate = new ObservableField<String>("");
        profileInviteCode = new ObservableField<String>("");
        currentPassword = new ObservableField<String>("");
        newPassword = new ObservableField<String>("");

        spnCountry = (Spinner)context.findViewById(R.id.profileSpnCountry);
        spnState = (Spinner)context.findViewById(R.id.profileSpnState);
        spnCity = (Spinner)context.findViewById(R.id.profileSpnCity);
        if (spnCountry != null) {
            spnCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
                    // Id -1 marks the "select one" entry placed at position 0 of every list.
                    // Choosing it requests nothing.
                    BirthCountry c = (BirthCountry)spnCountry.getItemAtPosition(position);
                    if(c.getId() != -1)
                        getAllStates(c.getId());
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });
        }
        if (spnState != null) {
            spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
                    // Same -1 sentinel check. A real state triggers loading its cities.
                    BirthState s = (BirthState) spnState.getItemAtPosition(position);
                    if(s.getId() != (-1))
                        getAllCities(s.getId());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        //file
        attachFile =  new ObservableField<>(null);
        fileUri =  new ObservableField<>(null);
    }



    /**
     * Shows a blocking progress dialog and requests the profile. The callback fills the form,
     * derives the invite code and then, in all outcomes, starts the country load.
     */
    public void getProfileData() {
        //get all state and city for selecteds
        context.showProgressDialog();
        String url = AppContext.getApiUrl("profile/inf/g");
        Ion.with(context).load(url)
                .as(new TypeToken<ZallenixLogin>() {
                })
                .setCallback(new FutureCallback<ZallenixLogin>() {
                    @Override
                    public void onCompleted(Exception e, ZallenixLogin result) {
                        try {
                            // Rethrows the transport error so the catch below reports it through
                            // AppSettingUtils.showMessage.
                            if (e != null) throw e;
                            // A state of 0 that carries a message means the server declined. The
                            // form stays unfilled, but the finally block still runs.
                            if (result.getState() == 0 && result.getMessage() != null )
                                return;

                            initProfile(result.getDataJSON());

                            // A presenterId of 0 means no presenter is recorded. A nonzero id,
                            // such as 42, becomes the invite code "42", and sendInviteCode then
                            // skips sending because presenterId is not 0.
                            int presenterId = result.getDataJSON().getPresenterId();
                            if (presenterId != 0)
                                setProfileInviteCode(String.valueOf(presenterId));

                        } catch (Exception e1) {
                            AppSettingUtils.showMessage(e1);
                        } finally {
                            // Runs after success, early return or error. The dialog is always
                            // dismissed and the country list is still requested.
                            context.dismissProgressDialog();
                            getAllCounteris();
                        }
                    }
                });

    }

    /**
     * Stores the raw profile, photo and gender flags, then builds a fresh ObservProfileModel from
     * the stored info. A missing birth country, state or city becomes -1, the same sentinel used
     * by the "select one" entries.
     */
    private void initProfile(LoginDataJSON _profileInfo) {
        setProfileInfo(_profileInfo);
        setProfilePhoto(_profileInfo.getProfilePhoto());
        setProfileIsMale(_profileInfo.getGenderId() == 1);
        setProfileIsFemale(_profileInfo.getGenderId() == 0);

        ObservProfileModel _profileModel = new ObservProfileModel();
        _profileModel.setFirstName( getProfileInfo().getFirstName())
                .setLastName( getProfileInfo().getLastName())
                .setBirthDate( getProfileInfo().getBirthDate())
                .setNationalityId( getProfileInfo().getNationalityId())
                .setAboutMe( getProfileInfo().getAboutMe())
                .setEmail( getProfileInfo().getEmail())
                .setPhone( getProfileInfo().getPhone())
                .setBirthCountry( getProfileInfo().getBirthCountry() !=null? getProfileInfo().getBirthCountry().getId():-1)
                .setBirthState( getProfileInfo().getBirthState() !=null? getProfileInfo().getBirthState().getId():-1)
                .setBirthCity( getProfileInfo().getBirthCity() !=null? getProfileInfo().getBirthCity().getId():-1)
                .setGenderId( getProfileInfo().getGenderId())
                .setUserName( getProfileInfo().getUserName());

        // Replaces the whole model object, and the notification makes every input bound to it
        // rebind at once.
        setProfileModel(_profileModel);
    }

    @Bindable
    public LoginDataJSON getProfileInfo() {
        return profileInfo.get();
    }

    /**
     * Setting a new profile notifies BR.profileInfo. Later spinner preselection reads from
     * whatever object is stored here.
     */
    public ProfileViewModel setProfileInfo(LoginDataJSON profileInfo) {
        this.profileInfo.set(profileInfo);
        notifyPropertyChanged(BR.profileInfo);
        return this;
    }

    @Bindable
    public Boolean getProfileIsPrivate() {
        return profileIsPrivate.get();
    }

    @Bindable
    public String getProfilePhoto() {
        return profilePhoto.get();
    }

    public ProfileViewModel setProfilePhoto(String profilePhoto) {
        this.profilePhoto.set(profilePhoto);
        notifyPropertyChanged(BR.profilePhoto);
        return this;
    }

    @Bindable
    public ObservProfileModel getProfileModel() {
        return profileModel.get();
    }

    public ProfileViewModel setProfileModel(ObservProfileModel profileModel) {
        this.profileModel.set(profileModel);
        notifyPropertyChanged(BR.profileModel);
        return this;
    }

    @Bindable
    public File getAttachFile() {
        return attachFile.get();
    }

    public ProfileViewModel setAttachFile(File attachFile) {
        this.attachFile.set(attachFile);
        notifyPropertyChanged(BR.attachFile);
        return this;
    }

    @Bindable
    public Uri getFileUri() {
        return fileUri.get();
    }

    /**
     * Also switches the displayed photo to the uri string. For content-provider uris that string
     * begins with "content", so myProfile loads it directly instead of prefixing the server url.
     */
    public ProfileViewModel setFileUri(Uri fileUri) {
        this.fileUri.set(fileUri);
        notifyPropertyChanged(BR.fileUri);
        setProfilePhoto(getFileUri().toString());
        return this;
    }

    @Bindable
    public Boolean getShowProfilePrg() {
        return showProfilePrg.get();
    }

    public ProfileViewModel setShowProfilePrg(Boolean showProfilePrg) {
        this.showProfilePrg.set(showProfilePrg);
        notifyPropertyChanged(BR.showProfilePrg);
        return this;
    }

    @Bindable
    public Boolean getProfileIsFemale() {
        return profileIsFemale.get();
    }

    public ProfileViewModel setProfileIsFemale(Boolean profileIsFemale) {
        this.profileIsFemale.set(profileIsFemale);
        notifyPropertyChanged(BR.profileIsFemale);
        return this;
    }

    @Bindable
    public Boolean getProfileIsMale() {
        return profileIsMale.get();
    }

    public ProfileViewModel setProfileIsMale(Boolean profileIsMale) {
        this.profileIsMale.set(profileIsMale);
        notifyPropertyChanged(BR.profileIsMale);
        return this;
    }

    @Bindable
    public String getCurrentPassword() {
        return currentPassword.get();
    }

    /**
     * Only changePass sets this, just before checkPassword reads it.
     */
    public ProfileViewModel setCurrentPassword(String currentPassword) {
        this.currentPassword.set(currentPassword);
        return this;
    }
    @Bindable
    public String getNewPassword() {
        return newPassword.get();
    }

    public ProfileViewModel setNewPassword(String newPassword) {
        this.newPassword.set(newPassword);
        notifyPropertyChanged(BR.newPassword);
        return this;
    }
    /**
     * Returns the transformed code. sendInviteCode uses this value both for its emptiness test and
     * as the payload.
     */
    @Bindable
    public String getProfileInviteCode() {
        String code = profileInviteCode.get();
        return AppContext.exportInviteCode(code);
    }

    public ProfileViewModel setProfileInviteCode(String profileInviteCode) {
        this.profileInviteCode.set(profileInviteCode);
        notifyPropertyChanged(BR.profileInviteCode);
        return this;
    }

    /**
     * Requests all countries. When state is 1, it prepends the -1 "select one" entry, installs a
     * CountriesAdapter and selects the profile's birth country. Changing the selection fires the
     * country listener, which loads that country's states, so the cascade reaches the stored state
     * and city.
     */
    private void getAllCounteris(){ //Get All Countries
        String url = AppContext.getApiUrl("general/countries/g");
        Ion.with(context).load(url)
                .as(new TypeToken<CommonResponse<List<BirthCountry>>>() {
                })
                .setCallback(new FutureCallback<CommonResponse<List<BirthCountry>>>() {
                    @Override
                    public void onCompleted(Exception e, CommonResponse<List<BirthCountry>> result) {
                        try {
                            if (e == null && result.getState() == 1) {

                                List<BirthCountry> dataArr = result.getDataJSON();
                                //Add select-one item
                                dataArr.add(0, new BirthCountry().setId(-1).setName(context.getString(R.string.select_one)));

                                CountriesAdapter spinnerArrayAdapter = new CountriesAdapter(context, R.layout.spiner_item, dataArr);
                                spnCountry.setAdapter(spinnerArrayAdapter);
                                //set selected itemOfSpinner
                                int index = 0;
                                for (BirthCountry bs : dataArr) {
                                    // equals compares the boxed ids by value. Using == on boxed
                                    // ids would compare references.
                                    if (bs.getId().equals(getProfileInfo().getBirthCountry().getId())) {
                                        spnCountry.setSelection(index);
                                        // Stops at the first match. If nothing matches, the
                                        // "select one" entry at position 0 stays selected.
                                        return;
                                    }
                                    index++;
                                }
                            }
                        } catch (Exception ee) {
                            // Failures here are only printed to the log, while the city load shows
                            // them to the user.
                            ee.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Clears both the state and city spinners first, so entries from a previous country are not
     * shown while the request runs. The id goes out as the Gson JSON of a js object in the "js"
     * query parameter.
     */
    private void getAllStates(int _id){ //Get All States
        spnState.setAdapter(null);
        spnCity.setAdapter(null);

        String url = AppContext.getApiUrl("general/states/g");
        Ion.with(context)
                .load(url)
                .addQuery("js", new Gson().toJson(new js().setId(_id)))
                .as(new TypeToken<CommonResponse<List<BirthState>>>() {
                })
                .setCallback(new FutureCallback<CommonResponse<List<BirthState>>>() {
                    @Override
                    public void onCompleted(Exception e, CommonResponse<List<BirthState>> result) {
                        try {
                            if (e == null && result.getState() == 1) {
                                List<BirthState> dataArr = result.getDataJSON();

                                //Add select-one item
                                dataArr.add(0,
                                        new BirthState().setId(-1).setName(context.getString(R.string.select_one)));

                                StatesAdapter spinnerArrayAdapter = new StatesAdapter(context, R.layout.spiner_item, dataArr);
                                spnState.setAdapter(spinnerArrayAdapter);
                                //set selected itemOfSpinner
                                int index = 0;
                                for (BirthState bs : dataArr) {
                                    // Preselects the profile's stored birth state, which re-enters
                                    // the cascade through the state listener to load cities.
                                    if (bs.getId().equals(getProfileInfo().getBirthState().getId())) {
                                        spnState.setSelection(index);
                                        return;
                                    }
                                    index++;
                                }
                            }
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Does not clear the city spinner itself, because getAllStates already cleared it when the
     * country changed. The request and "select one" handling match the state load.
     */
    private void getAllCities(int _id){ //Get All Cities
        String url = AppContext.getApiUrl("general/cities/g");
        Ion.with(context)
                .load(url)
                .addQuery("js", new Gson().toJson(new js().setId(_id)))
                .as(new TypeToken<CommonResponse<List<BirthCity>>>() {
                })
                .setCallback(new FutureCallback<CommonResponse<List<BirthCity>>>() {
                    @Override
                    public void onCompleted(Exception e, CommonResponse<List<BirthCity>> result) {
                        try {
                            if (e == null && result.getState() == 1) {
                                List<BirthCity> dataArr = result.getDataJSON();
                                //Add select-one item
                                BirthCity c = new BirthCity().setId(-1).setName(context.getString(R.string.select_one));
                                dataArr.add(0, c);

                                CitiesAdapter spinnerArrayAdapter = new CitiesAdapter(context, R.layout.spiner_item, dataArr);
                                spnCity.setAdapter(spinnerArrayAdapter);

                                //set selected itemOfSpinner
                                int index = 0;
                                for (BirthCity bs : dataArr) {
                                    // When the profile has no birth city, cId is null.
                                    // equals(null) is false for every entry, so the loop makes no
                                    // selection and position 0 remains.
                                    Integer cId = getProfileInfo().getBirthCity() != null ? getProfileInfo().getBirthCity().getId() : null;
                                    if (bs.getId().equals(cId)) {
                                        spnCity.setSelection(index);
                                        break;
                                    }
                                    index++;
                                }
                            }
                        } catch (Exception ee) {
                            // Errors in the city load are shown to the user through
                            // AppSettingUtils.showMessage.
                            AppSettingUtils.showMessage(ee);
                        }
                    }
                });
    }

    /**
     * Click handler for saving. The invite code is sent first, before and independent of
     * validation. Names and the about text are then trimmed in the model itself, so the trimmed
     * values also show in the form.
     */
    public void saveProfile(View v) {
        setShowProfilePrg(true);
        sendInviteCode();
        getProfileModel().setFirstName(getProfileModel().getFirstName().trim());
        getProfileModel().setLastName(getProfileModel().getLastName().trim());
        getProfileModel().setAboutMe(getProfileModel().getAboutMe().trim());
        // Both names need at least 3 characters after trimming, so "Al" is rejected. On rejection
        // the progress indicator is hidden again and nothing is sent.
        if(getProfileModel().getFirstName().length() <3 || getProfileModel().getLastName().length() < 3) {
            Toast.makeText(context,R.string.minimum_char_3,Toast.LENGTH_SHORT).show();
            setShowProfilePrg(false);
        }
        else if (!isValidUsername()){
            Toast.makeText(context,R.string.invalid_username,Toast.LENGTH_SHORT).show();
            setShowProfilePrg(false);
        }
        else {
            setShowProfilePrg(true);
            String url = AppContext.getApiUrl("profile/inf/s");
            ProfileModel _pm = new ProfileModel();
            _pm.setFirstName(getProfileModel().getFirstName())
                    .setLastName(getProfileModel().getLastName())
                    .setUserName(getProfileModel().getUserName())
                    .setAboutMe(getProfileModel().getAboutMe());

            //set spinner
            BirthCountry countryObj =(BirthCountry) spnCountry.getSelectedItem();
            if(countryObj != null)
                 _pm.setBirthCountry(countryObj.getId());

            BirthState stateObj =(BirthState) spnState.getSelectedItem();
            if(stateObj != null)
                _pm.setBirthState(stateObj.getId());

            BirthCity cityObj =(BirthCity) spnCity.getSelectedItem();
            if(cityObj != null)
                _pm.setBirthCity(cityObj.getId());

            //set Birthdate
            if(birthdate != null) {
                _pm.setBirthDate(getStringBirthdate());
            }
            // If both flags are true, male wins. If neither is set, no gender is put on _pm.
            if(getProfileIsMale())
                _pm.setGenderId(1);
            else if(getProfileIsFemale())
                _pm.setGenderId(0);

            // The whole ProfileModel is serialized with Gson and sent as the "js" query parameter.
            String json = new Gson().toJson(_pm);

            Ion.with(context).load(url)
                    .addQuery("js", json)
                    .as(new TypeToken<CommonResponse>() {
                    })
                    .setCallback(new FutureCallback<CommonResponse>() {
                        @Override
                        public void onCompleted(Exception e, CommonResponse result) {
                            // Success means state 1. It shows a success Toast and asks
                            // NotificationService to reload the profile. The progress indicator is
                            // hidden in every outcome.
                            if (e == null && result.getState() == 1) {
                                Toast.makeText(context, R.string.message_success_updated, Toast.LENGTH_LONG).show();
                                //update profile
                                NotificationService.loadProfileInfo(context);
                            }
                            setShowProfilePrg(false);
                        }
                    });
        }
    }

    ///////////////////////  update profile   //////////////////////////////
    public void updateProfile() {
        // Uploads the attached image only when one is set. The invite code is sent either way.
        if(getAttachFile() != null) {
            setShowProfilePrg(true);
            String url = AppContext.getApiUrl("profile/img/u");
            // Sends a multipart POST with the file under the field "image". Upload progress is
            // pushed to the profile_prgUpload ProgressBar.
            Ion.with(context)
                    .load("POST", url)                                             //Post file
                    .uploadProgressBar((ProgressBar) context.findViewById(R.id.profile_prgUpload))    // sets the ProgressBar to receive upload progress updates.
                    .setMultipartFile("image", getAttachFile())
                    .as(new TypeToken<CommonResponse>() {
                    })
                    .setCallback(new FutureCallback<CommonResponse>() {
                        @Override
                        public void onCompleted(Exception e, CommonResponse result) {

                            // A Toast appears only for a successful response that carries a
                            // message. Failures end silently, apart from the progress indicator
                            // being hidden.
                            if (e == null && result.getState() == 1 && result.getMessage() != null) {
                                Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            setShowProfilePrg(false);
                        }
                    });
        }
        sendInviteCode();

    }
    /**
     * Sends the invite code only when it is non-empty and the profile has no presenter yet
     * (presenterId 0). The code goes as a one-property JSON object in the "js" query parameter.
     */
    private void sendInviteCode() {
        if (getProfileInviteCode().length() > 0 && getProfileInfo().getPresenterId() ==0) {
            String url = AppContext.getApiUrl("profile/pre/s");
            JsonObject inviteJson = new JsonObject();
            inviteJson.addProperty("inviteCode", getProfileInviteCode());

            Ion.with(context).load(url)
                    .addQuery("js", inviteJson.toString())
                    .as(new TypeToken<CommonResponse>() {
                    })
                    .setCallback(new FutureCallback<CommonResponse>() {
                        // Any completed response shows the server's message, whatever its state.
                        @Override
                        public void onCompleted(Exception e, CommonResponse result) {
                            if (e == null)
                                Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Returns true only when both fields are filled and the new password has at least 6
     * characters, so "abc12" fails and "abc123" passes. An empty old password with a new one shows
     * a warning. Both empty, or only the old one filled, return false with no message.
     */
    private boolean checkPassword(){
        String oldPass = getCurrentPassword();
        String newPass = getNewPassword();
        boolean isSave =false;
        if ("".equals(oldPass) && !"".equals(newPass))
            Toast.makeText(context, R.string.require_old_password, Toast.LENGTH_SHORT).show();
        else if(!"".equals(oldPass) && !"".equals(newPass)) {
            if(newPass.length() < 6)
                Toast.makeText(context,R.string.min_char_for_pass_is_6,Toast.LENGTH_SHORT).show();
            else
                isSave =true;
        }
        return isSave;
    }

    /**
     * Returns the stored birth date when it has at least 8 characters. A shorter value, such as an
     * empty string, is replaced by today's date in yyyy-MM-dd form.
     */
    public String getBirthDate() {
        String _birthdate = getProfileInfo().getBirthDate();
        String dt = android.text.format.DateFormat.format("yyyy-MM-dd", new Date()).toString();
        return _birthdate.length()<8? dt:_birthdate;
    }

    public String getStringBirthdate(){
        Calendar c = Calendar.getInstance();
        c.setTime(birthdate);

        // Calendar months are zero-based, hence the +1. Parts are not zero-padded, so month index
        // 2 and day 5 yield "...-3-5".
        String date = c.get(Calendar.YEAR) +"-"+(c.get(Calendar.MONTH) + 1) +"-"+c.get(Calendar.DAY_OF_MONTH);
        return date;
    }
    /**
     * The only writer of birthdate. It raises no binding notification.
     */
    public ProfileViewModel setBirthdate(Date _birthdate){
        birthdate =_birthdate;
        return this;
    }

    /**
     * Builds the change-password dialog from password_layout. The positive button's real handler
     * is attached in onShow, replacing the default one, so a click does not close the dialog
     * automatically. The dialog stays open after a failed check or server error and closes only on
     * state 1.
     */
    public void changePass(View view) {
//change password
        final AlertDialog dlg = new AlertDialog.Builder(context ,R.style.AlertDialogCustom)
                .create();

        dlg.setTitle(R.string.change_password);
        final View passView =  View.inflate(context, R.layout.password_layout, null);
        EditText oldPass = (EditText) passView.findViewById(R.id.changePass_oldPass);
        EditText newPass = (EditText) passView.findViewById(R.id.changePass_NewPass);
        dlg.setView(passView);
        dlg.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // getButton returns the button only once the dialog is showing, which is why this
                // lookup runs in onShow.
                Button yes = dlg.getButton(AlertDialog.BUTTON_POSITIVE);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The progress dialog opens before validation. Both the failed-check
                        // branch and the server callback dismiss it.
                        context.showProgressDialog();
                        setCurrentPassword(oldPass.getText().toString());
                        setNewPassword(  newPass.getText().toString());
                        if(checkPassword()) {
                            String url = AppContext.getApiUrl("user/pas/c");
                            String json = new Gson().toJson(
                                    new ChangePassword()
                                            .setCurrentPassword(getCurrentPassword())
                                            .setNewPassword(getNewPassword()));
                            // Sends the ChangePassword object as Gson JSON in the POST body
                            // parameter "js".
                            Ion.with(context).load("POST", url)
                                    .setBodyParameter("js",json)
                                    .as(new TypeToken<CommonResponse>() {
                                    })
                                    .setCallback(new FutureCallback<CommonResponse>() {
                                        @Override
                                        public void onCompleted(Exception e, CommonResponse result) {
                                            // Any completed response shows the server's message.
                                            // Only state 1 closes the dialog.
                                            if (e == null)
                                                Toast.makeText(context,result.getMessage(),Toast.LENGTH_SHORT).show();
                                            setShowProfilePrg(false);
                                            if(e == null && result.getState() == 1)
                                                dlg.dismiss();

                                            context.dismissProgressDialog();
                                        }
                                    });
                        } else {
                            context.dismissProgressDialog();
                        }
                    }
                });
            }
        });
        dlg.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.no), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dlg.dismiss();
            }
        });

        // Registers a no-op positive button so the dialog creates it. Its behaviour is replaced in
        // onShow.
        dlg.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.yes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Showing the dialog triggers onShow, which attaches the real positive-button handler.
        dlg.show();
    }

    /**
     * Requires at least 3 characters and a first character that is not a digit. "ab" and "1abc"
     * fail, while "abc1" passes. The username is checked untrimmed.
     */
    public boolean isValidUsername(){
        String username = getProfileModel().getUserName();
        return username.length() >= 3 &&
               !Character.isDigit(username.charAt(0));
    }
}
