/*
 * Generated subclass that puts ExportFragment's annotations into effect. onCreate injects the
 * application and the three service beans while its own view notifier is active, which registers
 * this fragment as a listener. Once the view exists, onViewCreated fires onViewChanged, which
 * finds the views, binds the three buttons to their handlers and then calls initView. The two
 * UI-thread methods are rerouted through UiThreadExecutor, and the nested builder creates
 * instances with arguments.
 */
package com.zenvetec.snooker.gui.export;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.SnookerApplication_;
import com.zenvetec.snooker.export.ImportExportService_;
import com.zenvetec.snooker.services.ConfigService_;
import com.zenvetec.snooker.services.ReportingService_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExportFragment_
        extends ExportFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier before init_ makes the registration inside init_
        // land on it; the previous notifier is then restored so other components are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, and the null checks in
        // onViewChanged cover that case.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A plain support Fragment's onCreateView returns null, so the annotated layout is
        // inflated here. attachToRoot is false because the fragment manager adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.export_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so the old hierarchy is not held; they are looked up again on
        // the next onViewCreated.
        contentView_ = null;
        exportButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The services are singletons fetched through the activity, which is already attached when
        // onCreate runs.
        snookerApplication = SnookerApplication_.getInstance();
        configService = ConfigService_.getInstance_(getActivity());
        importExportService = ImportExportService_.getInstance_(getActivity());
        reportingService = ReportingService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only the export button is kept as a field, while the import buttons are looked up just
        // to attach listeners. Any view missing from the layout is skipped.
        exportButton = (Button) hasViews.internalFindViewById(R.id.export_button);
        View view_import_button_replace = hasViews.internalFindViewById(R.id.import_button_replace);
        View view_import_button_keep = hasViews.internalFindViewById(R.id.import_button_keep);
        if (exportButton != null) {
            exportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExportFragment_.this.onExportButton();
                }
            });
        }
        if (view_import_button_replace != null) {
            view_import_button_replace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExportFragment_.this.onImportReplaceButton();
                }
            });
        }
        if (view_import_button_keep != null) {
            view_import_button_keep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExportFragment_.this.onImportKeepButton();
                }
            });
        }
        // initView runs last, after all listeners are set.
        initView();
    }

    @Override
    protected void showAppPermissionsPopup() {
        // Posts the parent method to the main thread with an empty id and no delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ExportFragment_.super.showAppPermissionsPopup();
            }
        }, 0L);
    }

    @Override
    protected void showToast(final int message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ExportFragment_.super.showToast(message);
            }
        }, 0L);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ExportFragment> {

        @Override
        public ExportFragment build() {
            ExportFragment_ fragment_ = new ExportFragment_();
            // args is the bundle filled by the builder's setters, and it has to be set before the
            // fragment is added.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
