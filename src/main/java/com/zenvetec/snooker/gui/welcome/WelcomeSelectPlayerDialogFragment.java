/*
 * Non-cancelable dialog that makes the user pick the main player, either from the stored players
 * or by entering a new one. ContentView holds both choices in two containers and tracks which one
 * is active. onCreateDialog puts the content into an AlertDialog and replaces the OK handler once
 * the dialog is shown. The dialog then closes only when validate passes, and it hands the chosen
 * player to onSelected.
 */
package com.zenvetec.snooker.gui.welcome;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.zenvetec.snooker.R;
import com.zenvetec.snooker.domain.Player;
import com.zenvetec.snooker.gui.players.PlayerEditFragment;
import com.zenvetec.snooker.services.BusService;
import com.zenvetec.snooker.services.PlayersService;
import com.zenvetec.snooker.util.ExpandCollapseAnimation;
import com.google.common.base.Function;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment
public class WelcomeSelectPlayerDialogFragment extends DialogFragment {

	@Bean
	BusService busService;
	
	/**
	 * Callback that receives the chosen player. It is called without a null check, so it must be
	 * set before the user confirms.
	 */
	Function<Player, Void> onSelected;

	public void setOnSelected(Function<Player, Void> onSelected) {
		this.onSelected = onSelected;
	}
	
	public enum ViewSelect { 
		NEW_PLAYER, 
		SELECT_PLAYER
	}

	
	/**
	 * Content of the dialog. Only the ContentView_ subclass inflates the layout and injects the
	 * fields, so instances come from ContentView_.build.
	 */
	@EViewGroup(R.layout.welcome_select_player)
	public static class ContentView extends LinearLayout {

		@ViewById
		LinearLayout selectPlayerContainer;
		@ViewById
		LinearLayout newPlayerContainer;
		
		@ViewById
		Spinner player;
		
		@ViewById(R.id.toggle_select_player)
		Button toggleSelectPlayer;
		
		@FragmentById(R.id.edit_player)
		public PlayerEditFragment playerEditFragment;
		
		@Bean
		PlayersService playersService;
		
		/**
		 * Records which container is active; getPlayer and validate branch on it.
		 */
		ViewSelect currentView;
		
		@Click(R.id.toggle_add_player)
		public void onToggleAddPlayer() {
			currentView = ViewSelect.NEW_PLAYER;
			hide(selectPlayerContainer);
			show(newPlayerContainer);
		}
		@Click(R.id.toggle_select_player)
		public void onToggleSelectPlayer() {
			currentView = ViewSelect.SELECT_PLAYER;
			hide(newPlayerContainer);
			show(selectPlayerContainer);
		}

		@AfterViews
		public void init() {
			List<Player> players = playersService.getPlayers();
			// With no stored players only the new-player form can be used, so the toggle back to
			// selection is hidden as well.
			if (players.isEmpty()) {
				selectPlayerContainer.setVisibility(View.GONE);
				currentView = ViewSelect.NEW_PLAYER;
				toggleSelectPlayer.setVisibility(View.GONE);
			}
			else {
				newPlayerContainer.setVisibility(View.GONE);
				currentView = ViewSelect.SELECT_PLAYER;
				
				// The spinner shows each player through its toString.
				ArrayAdapter<Player> adapter = new ArrayAdapter<Player>(getContext(), android.R.layout.simple_spinner_item, players);
				player.setAdapter(adapter);
			}
			
			// Set in both branches, since the new-player form can also be opened later through the
			// toggle.
			playerEditFragment.setMode(PlayerEditFragment.Mode.BASIC);
			
		}
		
		// Expands the view after a delay, once the other container has collapsed
		@Background(delay=400)
		@UiThread
		public void show(View v) {
			Animation anim = new ExpandCollapseAnimation(v, 400, ExpandCollapseAnimation.EXPAND);
			v.startAnimation(anim);
		}
		/**
		 * Collapses over 400 ms, the same span that show waits before expanding.
		 */
		public void hide(View v) {
			Animation anim = new ExpandCollapseAnimation(v, 400, ExpandCollapseAnimation.COLLAPSE);
			v.startAnimation(anim);
		}
		
		
		public ContentView(Context context) {
			super(context);
		}

		public Player getPlayer() {
			// Returns either the new-player form's player or the spinner's selected item. The
			// spinner gives null when nothing is selected.
			switch (currentView) {
			case NEW_PLAYER:
				return playerEditFragment.getPlayer();
			case SELECT_PLAYER:
				return (Player) player.getSelectedItem();
			default:
				break;
			}
			return null;
		}

		/**
		 * Shows a long toast naming the first problem found and returns false. For a new player,
		 * an empty name is reported before an empty surname.
		 */
		public boolean validate() {
			Player player = getPlayer();
			switch (currentView) {
			case NEW_PLAYER:
				if (player.getName().isEmpty()) {
					showValidationMessage(getContext().getString(R.string.new_player_type_name));
					return false;
				}
				if (player.getSurname().isEmpty()) {
					showValidationMessage(getContext().getString(R.string.new_player_type_last_name));
					return false;
				}
			case SELECT_PLAYER:
				if (player == null) {
					showValidationMessage(getContext().getString(R.string.select_existing_player_error));
					return false;
				}
			default:
				break;
			}
			return true;
		}
		private void showValidationMessage(String msg) {
			Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
		}
		
	}
	
	private ContentView content;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.welcome_main_player));
		content = WelcomeSelectPlayerDialogFragment_.ContentView_.build(getContext());
		builder.setView(content);
		
				
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Replaced in onShow so the dialog stays open when validation fails
			}
		});
		// Both the builder and the fragment are made non-cancelable, because the DialogFragment
		// applies its own cancelable flag to the dialog it shows.
		builder.setCancelable(false);
		setCancelable(false);
		final AlertDialog dialog = builder.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialogInterface) {
				// The button exists only once the dialog is shown, so the listener is swapped
				// here. A listener set directly on the button bypasses AlertDialog's
				// dismiss-on-click handling.
				Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				b.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (content.validate()) {
							// Closes the dialog first, then passes on the player from getPlayer,
							// the same value that validate just checked.
							dismiss();
							onSelected.apply(content.getPlayer());
						}
					}
				});
				
			}
		});
		
				
		return dialog;
	}
	
}
