/*
 * Screen that exports the app's data to a file and shares it, or imports a chosen file in either
 * keep or replace mode. Each button first checks that the current app mode includes the
 * export/import feature, and shows a locked-feature dialog if it does not. Export writes the file
 * through ImportExportService and hands it to a share chooser as a FileProvider URI. Import opens
 * a file picker whose request code selects the mode, and onActivityResult asks for confirmation
 * before importing. Failures show a toast, plus a storage-permission dialog when the cause is a
 * missing permission.
 */
package com.zenvetec.snooker.gui.export;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.SnookerApplication;
import com.zenvetec.snooker.export.DataExportException;
import com.zenvetec.snooker.export.ImportExportService;
import com.zenvetec.snooker.gui.iap.FeatureLockedDialogFragment_;
import com.zenvetec.snooker.services.ConfigService;
import com.zenvetec.snooker.services.ReportingService;
import com.zenvetec.snooker.services.util.Feature;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.export_fragment)
public class ExportFragment extends Fragment {

    private static final String TAG = ExportFragment.class.getName();

    /**
     * These request codes tie a picker result back to the button that launched it, and
     * onActivityResult switches on them to choose keep or replace import.
     */
    private final static int PICKFILE_REQUEST_CODE_REPLACE = 8765;
    private final static int PICKFILE_REQUEST_CODE_KEEP = 8766;

    /**
     * Id to identify READ_EXTERNAL_STORAGE permission request.
     */
    private static final int READ_EXTERNAL_STORAGE_REQUEST = 987;

    @ViewById(R.id.export_button)
    Button exportButton;

    @App
    SnookerApplication snookerApplication;

    @Bean
    ConfigService configService;

    @Bean
    ImportExportService importExportService;

    @Bean
    ReportingService reportingService;

    @Click(R.id.export_button)
    public void onExportButton() {

        // Returns early when the feature is locked; checkIfExportUnlocked has already shown the
        // dialog, so nothing is reported or exported.
        if (!checkIfExportUnlocked()) return;

        reportingService.reportEvent("export-import", "export-clicked");

        // export data to file
        String fileName = importExportService.exportData();
        reportingService.reportEvent("export-import", "export-performed");
        // open dialog to share the file
        shareFile(fileName);

    }

    @Click(R.id.import_button_replace)
    public void onImportReplaceButton() {

        if (!checkIfExportUnlocked()) return;

        reportingService.reportEvent("export-import", "import-replace-clicked");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, PICKFILE_REQUEST_CODE_REPLACE);

    }

    @Click(R.id.import_button_keep)
    public void onImportKeepButton() {

        if (!checkIfExportUnlocked()) return;

        reportingService.reportEvent("export-import", "import-keep-clicked");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, PICKFILE_REQUEST_CODE_KEEP);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker normally returns a null intent or URI, and that skips both
        // confirmation dialogs.
        if (data != null && data.getData() != null) {
            // Made final so the dialog click listeners below can capture it; the import runs only
            // if the user confirms.
            final Uri file = data.getData();
            switch (requestCode) {
                case PICKFILE_REQUEST_CODE_KEEP:
                    AlertDialog.Builder disclaimerAlertDialogBuilderKeep = new AlertDialog.Builder(getActivity());
                    disclaimerAlertDialogBuilderKeep.setMessage(R.string.import_data_keep_confirmation_description)
                            .setTitle(R.string.import_data_keep_confirmation_title)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        // Dialog clicks arrive on the main thread, so the import
                                        // runs there. Success shows a toast, and a
                                        // DataExportException goes to handleImportFailure.
                                        importExportService.importDataKeep(file);
                                        reportingService.reportEvent("export-import", "import-keep-performed");
                                        showToast(R.string.data_import_success);
                                    } catch (DataExportException e) {
                                        handleImportFailure(e);
                                    }
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                // Cancel does nothing beyond the dialog's own dismissal, so the
                                // picked file is dropped.
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });
                    AlertDialog alertDialogKeep = disclaimerAlertDialogBuilderKeep.create();
                    alertDialogKeep.show();
                    break;

                // Follows the same flow as the keep case, but calls importDataReplace and uses its
                // own confirmation text and reported event.
                case PICKFILE_REQUEST_CODE_REPLACE:
                    AlertDialog.Builder disclaimerAlertDialogBuilderReplace = new AlertDialog.Builder(getActivity());
                    disclaimerAlertDialogBuilderReplace.setMessage(R.string.import_data_replace_confirmation_description)
                            .setTitle(R.string.import_data_replace_confirmation_title)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        importExportService.importDataReplace(file);
                                        reportingService.reportEvent("export-import", "import-replace-performed");
                                        showToast(R.string.data_import_success);
                                    } catch (DataExportException e) {
                                        handleImportFailure(e);
                                    }
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });
                    AlertDialog alertDialogReplace = disclaimerAlertDialogBuilderReplace.create();
                    alertDialogReplace.show();
                    break;

                // Any other request code, such as the 0 used by the share chooser, falls through
                // with no action.
                default:
                    break;
            }
        }
        // Forwarded to the superclass for every request code, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleImportFailure(DataExportException e) {
        showToast(R.string.data_import_failed);

        // isAssignableFrom also matches subclasses of PermissionNotGrantedException; any other
        // DataExportException only gets the failure toast.
        if ((DataExportException.PermissionNotGrantedException.class.isAssignableFrom(e.getClass()))) {
            showAppPermissionsPopup();
        }
    }

    /**
     * The generated subclass posts this body to the main thread, so it can be called from any
     * thread.
     */
    @UiThread
    protected void showAppPermissionsPopup() {
        AlertDialog.Builder permissionsAlertDialogBuilder = new AlertDialog.Builder(getActivity());
        permissionsAlertDialogBuilder.setMessage(R.string.data_import_failed_permission_missing_content)
                .setTitle(R.string.data_import_failed_permission_missing_title)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Requests READ_EXTERNAL_STORAGE through the activity rather than this
                        // fragment, so the permission result goes to the activity's callback.
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                READ_EXTERNAL_STORAGE_REQUEST);
                    }
                });
        AlertDialog permissionsAlertDialog = permissionsAlertDialogBuilder.create();
        permissionsAlertDialog.show();
    }

    /**
     * Check if the export features are unlocked.
     *
     * @return true if export is unlocked. false otherwise, and shows dialog.
     */
    private boolean checkIfExportUnlocked() {
        // Whether the feature is available depends on the app mode that ConfigService reports.
        if (configService.getAppMode().hasFeature(Feature.EXPORT_IMPORT)) {
            return true;
        } else {
            // Shows the locked-feature dialog with an empty tag.
            FeatureLockedDialogFragment_.builder().build().show(getFragmentManager(), "");
            return false;
        }
    }

    /**
     * Runs each time the view is set up, so the navigation event is reported again when the
     * fragment's view is recreated.
     */
    @AfterViews
    public void initView() {
        reportingService.reportEvent("NAVIGATION", "export-import");
    }

    private void shareFile(String filename) {
        Log.i(TAG, "shareFile: " + filename);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("application/octet-stream");
        // getExternalFilesDir(null) is the root of the app-specific external directory, and the
        // name from exportData is taken as relative to it.
        File shareFile = new File(snookerApplication.getExternalFilesDir(null), filename);
        // FileProvider turns the file into a content URI under this authority; it throws
        // IllegalArgumentException if the authority or the file's directory is not configured for
        // the provider.
        Uri uri = FileProvider.getUriForFile(getContext(), "com.zenvetec.snooker.fileprovider", shareFile);
        Log.i(TAG, "shareFile Uri: " + uri.getPath());
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Snooker PRO data export");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "This is the export file from Snooker PRO app to be imported on another device.");

        // Request code 0 reaches the default branch in onActivityResult, so the chooser's result
        // is ignored.
        startActivityForResult(Intent.createChooser(shareIntent, "Share File"), 0);
    }

    @UiThread
    protected void showToast(int message) {
        // Uses the application as context, so the toast does not depend on the fragment still
        // being attached.
        Toast.makeText(snookerApplication, message, Toast.LENGTH_LONG).show();
    }
}
