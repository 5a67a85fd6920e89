/*
 * Screen that loads a player by the id passed in the intent, or creates a new one, and hands it to
 * the embedded edit fragment. Saving takes the edited player back from that fragment, stores it,
 * and finishes with the player's id as the result. Orientation changes are passed to the config
 * service, which decides on any new orientation.
 */
package com.zenvetec.snooker.gui.players;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.services.ConfigService;
import com.zenvetec.snooker.services.PlayersService;
import com.zenvetec.snooker.services.util.MobileDomainFactory;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.editplayeractivity)
public class EditPlayerActivity extends AppCompatActivity {

    public static final String EXTRA_ID_KEY = "id";
    /**
     * Same key as EXTRA_ID_KEY, so the caller reads the result id under the name it sent.
     */
    public static final String EXTRA_ID_RESULT_KEY = "id";

    @InstanceState
    Player player;

    @Bean
    PlayersService playersService;
    @Bean
    MobileDomainFactory mobileDomainFactory;
    @Bean
    ConfigService configService;

    @FragmentById(R.id.edit_player)
    public PlayerEditFragment playerEditFragment;


    @ViewById(R.id.edit_header)
    public View editHeader;

    @ViewById(R.id.tool_bar)
    Toolbar toolbar;

    @AfterViews
    public void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setIcon(R.drawable.abc_ic_ab_back_material);
        // Tapping the toolbar closes the screen without saving.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        editHeader.setVisibility(View.GONE);
        // -1 stands for no id extra. A passed id replaces any player restored from saved state,
        // and a lookup that finds nothing falls through to a new player.
        final long id = getIntent().getLongExtra(EXTRA_ID_KEY, -1);
        if (id!=-1) {
            player = playersService.getPlayerById(id);
        }
        if(player == null){
            player = mobileDomainFactory.createPlayer();
        }
        playerEditFragment.setPlayer(player);
    }



    @Click(R.id.save)
    public void savePlayer(View view) {
        // The fragment's player carries the edits, so it is taken before saving.
        player = playerEditFragment.getPlayer();
        playersService.savePlayer(player);
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ID_RESULT_KEY, player.getId());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = configService.onOrientationChanged(newConfig);
        // A negative value from the config service means there is no orientation to request.
        if (orientation >= 0) {
            setRequestedOrientation(orientation);
        }
    }
}
