/*
 * Lets the user draw or edit a polygon outline on a Google map: tapping the map adds a point, a
 * selected point is dragged through a larger rotated pin, and a bottom toolbar steps between
 * points, undoes, adds or deletes. The point editing itself is done by DrawingGeometryOverlay,
 * which calls back through onMarkerSelected, onMarkerDeselected and onDrawingChanged to update the
 * perimeter and area text and the toolbar items. The editing UI is inflated once, in
 * setPreviewMode(false), which onMapReady calls. An existing MultiPolygon is loaded by replaying
 * its coordinates as map clicks, either in one pass or one coordinate per idle pass of the main
 * message queue. Preview mode hides the editing controls and forces static mode.
 */
package com.alvorix.lanvilin.fragments;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.helper.MenuLocalizer;
import com.alvorix.lanvilin.helper.ToolbarHelper;
import com.alvorix.lanvilin.maps.model.DrawingGeometryOverlay;
import com.alvorix.lanvilin.viewcomp.MapHelperLayout;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.MultiPolygon;

public class GoogleMapEditGeometry extends GoogleMapFragment implements Toolbar.OnMenuItemClickListener,
	DrawingGeometryOverlay.DrawingListener, MapHelperLayout.DragController {

	/**
	 * Key used both in the arguments bundle and in the saved instance state.
	 */
	private static String MENU_LAYERS_VISIBLE = "MENU_LAYERS_VISIBLE";
	private static String IS_EDIT_MODE = "IS_EDIT_MODE";

	/**
	 * When we add a large geometry to the map - we add it at the "idle" time step by step.
	 */
	private static MessageQueue mq = Looper.myQueue();

	/**
	 * Null when no overlay exists; createDrawingOverlay and onMapClick build one on demand.
	 */
	protected DrawingGeometryOverlay drawingGeometryOverlay;

	/**
	 * Reused by onMarkerSelected to rotate dragBounds, so no new matrix is allocated per
	 * selection.
	 */
	private Matrix matrix = new Matrix();

	private TextView tvPerimeter;

	private TextView tvArea;

	private Toolbar bottomToolbar;

	/**
	 * Items of the draw_field menu in menu order; onDrawingChanged indexes them by the columns of
	 * bottomMenuItemsState, so the menu needs at least five items in matching order. Indexes 1 and
	 * 2 are shown one at a time while a marker is selected and disabled otherwise.
	 */
	private MenuItem[] bottomMenuItems;

	protected boolean editMode;

	/**
	 * Indicates the more compact representation (UI) of Gmap. The editing controls are hidden in such mode.
	 */
	protected boolean previewMode = false;

	private boolean isMenuLayersVisible = true;

	private View header;

	/**
	 * Screen offset from the touch point to the selected marker, stored by shouldStartDrag and
	 * added back in onDrag so the marker does not jump under the finger.
	 */
	private int dragDx;

	private int dragDy;

	/**
	 * The large pin shown in place of the selected marker while it can be dragged; created on the
	 * first selection, then moved, rotated and hidden.
	 */
	private Marker dragMarker;

	/**
	 * Hit rectangle of the pin relative to its anchor, already rotated; shouldStartDrag shifts a
	 * copy of it to the marker's screen position.
	 */
	private RectF dragBounds;

	private MessageQueue.IdleHandler idleHandler;

	/**
	 * Max coordinates quantity which we draw on the map in a single pass. Geometries exceeding it are added via the
	 * idle Handler.
	 */
	public static final int MAX_SMALL_GEOMETRY_COORDINATES_QUANTITY = 100;

	/**
	 * Cancelation flag for adding geometry via the idle Handler.
	 */
	public boolean cancelGeometryLoad;

	/**
	 * Indicates that geometry was fully added.
	 */
	private boolean isGeometryLoadFinish;

	/**
	 * Enabled state of the bottom menu items.
	 * [state][button]
	 * line - state, chosen by the number of points
	 * row - menu item; null leaves the item unchanged
	 */
	private static final Boolean[][] bottomMenuItemsState = {
			{false, null, null, false, false},
			{false, null, null, true, false},
			{true, null, null, true, true},
	};

	/**
	 * Deselects, takes the overlay off the map and drops the reference, so the next
	 * createDrawingOverlay or onMapClick builds a new one. Unlike removeDO, this also calls
	 * remove() on the overlay.
	 */
	public void clearDrawingGeometryOverlay() {
		if (drawingGeometryOverlay == null) return;

		drawingGeometryOverlay.deselect();
		drawingGeometryOverlay.remove();
		drawingGeometryOverlay = null;
	}

	/**
	 * Only the layers flag goes into the arguments; onCreate also reads IS_EDIT_MODE from them,
	 * and Bundle.getBoolean gives false when that key is absent.
	 */
	public static GoogleMapEditGeometry newInstance(boolean isMenuLayersVisible) {
		GoogleMapEditGeometry instance = new GoogleMapEditGeometry();
		Bundle args = new Bundle();
		args.putBoolean(MENU_LAYERS_VISIBLE, isMenuLayersVisible);
		instance.setArguments(args);
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The saved view-state array loses its R.id.toolbar entry before super.onCreate, so that
		// entry is not restored into the view later.
		if (savedInstanceState != null) {
			SparseArray<Parcelable> state = savedInstanceState.getSparseParcelableArray("android:view_state");
			if (bottomToolbar != null) {
				bottomToolbar.restoreHierarchyState(state);
			}
			if (state != null) {
				state.remove(R.id.toolbar);
			}
		}
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			isMenuLayersVisible = args.getBoolean(MENU_LAYERS_VISIBLE);
			// A recreated fragment takes edit mode from its saved state; a new one from its
			// arguments. Neither is read when there are no arguments.
			editMode = savedInstanceState != null
					? savedInstanceState.getBoolean(IS_EDIT_MODE)
					: args.getBoolean(IS_EDIT_MODE);
			if (editMode) {
				showToolbars(true);
			}
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// In static mode the click is consumed so the map does nothing. Otherwise the overlay
		// handles it when it exists.
		return staticMode || (drawingGeometryOverlay != null && drawingGeometryOverlay.onMarkerClick(marker));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setToolbarOverlayed(true);
	}

	/**
	 * True only records the flag. False inflates the header and bottom toolbar once (tvPerimeter
	 * being non-null marks that this has happened) and creates the overlay, so it needs both the
	 * view and the map.
	 */
	public void setPreviewMode(boolean previewMode) {
		this.previewMode = previewMode;
		if (previewMode) {
			return;
		}
		if (tvPerimeter != null) { // The editing UI was already initialized
			return;
		}
		// Not in preview mode - show the same layout with all the editing functionality
		// Header / top panel
		headerStub.setLayoutResource(R.layout.geometry_edit_info_bar);
		headerStub.setInflatedId(R.id.header);
		headerStub.inflate();
		header = getView().findViewById(R.id.header);
		tvPerimeter = (TextView) getView().findViewById(R.id.tv_perimeter);
		tvArea = (TextView) getView().findViewById(R.id.tv_area);

		// Create the bottom toolbar and inflate the menu for functionality editing
		footerStub.setLayoutResource(R.layout.toolbar_transparent);
		footerStub.setInflatedId(R.id.toolbar);
		footerStub.inflate();
		bottomToolbar = (Toolbar) getView().findViewById(R.id.toolbar);
		bottomToolbar.inflateMenu(R.menu.draw_field);
		bottomToolbar.setOnMenuItemClickListener(this);
		ToolbarHelper.distributeMenuItemsEvenly(bottomToolbar);

		// Localize all menu item
		Menu menu = bottomToolbar.getMenu();
		MenuLocalizer.localizeMenu(menu);

		// Items are cached by position, which is what onDrawingChanged and onMarkerSelected rely
		// on.
		bottomMenuItems = new MenuItem[menu.size()];
		for (int i = 0; i < bottomMenuItems.length; i++) {
			bottomMenuItems[i] = menu.getItem(i);
		}
		createDrawingOverlay(getMap());
	}

	/**
	 * Hiding also takes the overlay off the map but keeps the reference.
	 */
	public void showToolbars(boolean show) {
		if (footerStub != null) {
			footerStub.setVisibility(show ? View.VISIBLE : View.GONE);
		}
		if (bottomToolbar != null) {
			bottomToolbar.setVisibility(show ? View.VISIBLE : View.GONE);
		}
		if (headerStub != null) {
			headerStub.setVisibility(show ? View.VISIBLE : View.GONE);
		}
		if (!show && drawingGeometryOverlay != null) {
			drawingGeometryOverlay.remove();
		}
	}

	/**
	 * Does nothing when an overlay already exists. Otherwise it attaches a new one and calls
	 * onDrawingChanged(0, 0, 0), which shows dashes and applies row 0 of the state table.
	 */
	private void createDrawingOverlay(GoogleMap map) {
		if (drawingGeometryOverlay != null) {
			return;
		}
		drawingGeometryOverlay = new DrawingGeometryOverlay(getActivity());
		drawingGeometryOverlay.add(map);
		drawingGeometryOverlay.setListener(this);
		onDrawingChanged(0, 0, 0); // Reset the area / perimeter and toolbar
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_next:
				drawingGeometryOverlay.selectNext();
				break;
			case R.id.menu_prev:
				drawingGeometryOverlay.selectPrev();
				break;
			case R.id.menu_undo:
				drawingGeometryOverlay.undo();
				// After an undo, items 1 and 2 stay disabled until a marker is selected again.
				disableBottomToolbarAddDelete();
				break;
			case R.id.menu_add:
				drawingGeometryOverlay.addMarker(drawingGeometryOverlay.getSelectedMarker());
				break;
			case R.id.menu_delete:
				drawingGeometryOverlay.removeMarker(drawingGeometryOverlay.getSelectedMarker());
				break;
		}
		// Always returns false, whichever item was clicked.
		return false;
	}

	@Override
	public void setMapPadding(int paddingHorizontal, int paddingVertical) {
		if (!previewMode && bottomToolbar != null) {
			// While the editing UI exists, the bottom padding is at least the toolbar height: a 56
			// px toolbar with 20 requested gives 56.
			paddingVertical = Math.max(bottomToolbar.getHeight(), paddingVertical);
		}
		super.setMapPadding(paddingHorizontal, paddingVertical);
	}

	@Override
	public void setStaticModeEnabled(boolean staticMode) {
		// Preview mode always forces static mode.
		super.setStaticModeEnabled(previewMode || staticMode);
	}

	@Override
	public boolean shouldStartDrag(float x, float y) {
		Marker marker = drawingGeometryOverlay.getSelectedMarker();
		if (marker != null && isMapReady()) {
			Projection proj = getMap().getProjection();
			Point loc = proj.toScreenLocation(marker.getPosition());
			dragDx = loc.x - (int) x;
			dragDy = loc.y - (int) y;

			RectF loc2 = new RectF(dragBounds); // Do not change the original rectangle!
			loc2.offset(loc.x, loc.y);
			return loc2.contains(x, y);
		} else {
			return false;
		}
	}

	@Override
	public void onDrag(float x, float y) {
		Marker marker = drawingGeometryOverlay.getSelectedMarker();
		if (marker != null && isMapReady()) {
			Projection proj = getMap().getProjection();
			// The finger position plus the stored offset keeps the grab point: the finger at (250,
			// 400) puts the marker at (260, 380). Both the pin and the hidden real marker move,
			// and the overlay is told about the move.
			Point point = new Point((int) x, (int) y);
			point.offset(dragDx, dragDy);
			LatLng position = proj.fromScreenLocation(point);
			dragMarker.setPosition(position);
			marker.setPosition(position);
			drawingGeometryOverlay.markerMoving(marker);
		}
	}

	@Override
	public void onDragFinished() {
		Marker marker = drawingGeometryOverlay.getSelectedMarker();
		if (marker != null) {
			drawingGeometryOverlay.markerMoved(marker);
			// selectionBounds is refreshed from the overlay after the move is committed.
			selectionBounds = drawingGeometryOverlay.getBounds();
		}
	}

	// DrawingListener
	// /////////////////////////////////////////////////////////////
	@Override
	public void onMarkerSelected(final Marker marker, boolean updatePositionAfterUndo, float rotation) {
		// The real marker is hidden while dragMarker stands in for it.
		marker.setVisible(false);
		setLocationLocked(false);
		rotation -= 90f;
		Drawable draw = getResources().getDrawable(R.drawable.ic_pin_drop_large_n);
		// Rectangle of the pin icon placed so its origin is the left-middle anchor used below: a
		// 48×96 icon gives (0, -48, 48, 48). Rotating it about that origin then gives the
		// axis-aligned box of the rotated pin.
		dragBounds = new RectF(0, 0, draw.getIntrinsicWidth(), draw.getIntrinsicHeight());
		dragBounds.offset(-dragBounds.width() * 0f, -dragBounds.height() * 0.5f);

		matrix.setRotate(rotation, 0f, 0f);
		matrix.mapRect(dragBounds);

		// The pin is created on the first selection only; later selections move, rotate and show
		// the same one.
		if (dragMarker == null) {
			dragMarker = getMap().addMarker(
					new MarkerOptions().anchor(0f, 0.5f)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_drop_large_n))
							.position(marker.getPosition())
							.rotation(rotation));
		} else {
			dragMarker.setPosition(marker.getPosition());
			dragMarker.setRotation(rotation);
			dragMarker.setVisible(true);
		}
		mapHelper.startDrag(this);

		// Exactly one of items 1 and 2 is shown: item 2 after an undo, item 1 otherwise.
		if (updatePositionAfterUndo) { // undo operation
			bottomMenuItems[2].setEnabled(true);
			bottomMenuItems[2].setVisible(true);
			bottomMenuItems[1].setVisible(false);
		} else {
			bottomMenuItems[1].setEnabled(true);
			bottomMenuItems[1].setVisible(true);
			bottomMenuItems[2].setVisible(false);
		}
	}

	@Override
	public void onMarkerDeselected(Marker marker) {
		// Reverses onMarkerSelected: stops the drag, hides the pin, shows the real marker and
		// disables items 1 and 2.
		mapHelper.stopDrag();
		if (dragMarker != null) {
			dragMarker.setVisible(false);
		}
		marker.setVisible(true);
		disableBottomToolbarAddDelete();
	}

	@Override
	public void onDrawingChanged(int pointsSize, double perimeter, double area) {
		if (!previewMode && tvPerimeter != null && tvArea != null) {
			// A value of zero shows the dash placeholder rather than "0" in user units.
			tvPerimeter.setText(perimeter == 0 ? getString(R.string.dash_dash) : MetricConverter.getLength(getActivity()).toUserSystemStr(perimeter));
			tvArea.setText(area == 0 ? getString(R.string.dash_dash) : MetricConverter.getArea(getActivity()).toUserSystemStr(area));

			// The point count, capped at the last row, picks the row: 0 points gives row 0, 1
			// gives row 1, and 2 or more give row 2. Null entries leave that item as it is.
			int stateModIndex = Math.min(pointsSize, bottomMenuItemsState.length - 1);
			Boolean[] state = bottomMenuItemsState[stateModIndex];

			for (int i = 0; i < state.length; i++) {
				if (state[i] != null) {
					bottomMenuItems[i].setEnabled(state[i]);
				}
			}

			// Items 1 and 2 end up disabled after every change; only onMarkerSelected enables
			// them.
			disableBottomToolbarAddDelete();
		}
	}

	private void disableBottomToolbarAddDelete() {
		bottomMenuItems[1].setEnabled(false);
		bottomMenuItems[2].setEnabled(false);
	}

	// /////////////////////////////////////////////////////////////

	// GoogleMap.OnMapClickListener
	// //////////////////////////////////////////////////////////
	@Override
	public void onMapClick(LatLng latLng) {
		// The overlay is rebuilt when it is missing or no longer attached to a map.
		if (drawingGeometryOverlay == null || !drawingGeometryOverlay.isHasMap()) {
			// Create the drawing overlay if it is missing.
			GoogleMap map = getMap();
			if (map != null) {
				// Clearing the reference first is needed because createDrawingOverlay returns
				// early when an overlay exists.
				drawingGeometryOverlay = null;
				createDrawingOverlay(map);
			}
		}

		// While editing, a tap with a point selected only deselects it; otherwise it adds a point
		// at the tap. Replayed coordinates from setMultiPolygonForEdit follow the same rule.
		if (!previewMode && !staticMode) {
			if (drawingGeometryOverlay.isSelected()) {
				drawingGeometryOverlay.deselect();
			} else {
				setLocationLocked(false);
				drawingGeometryOverlay.addMarker(latLng);
				// Update the selection bounds
				selectionBounds = drawingGeometryOverlay.getBounds();
			}
		}
	}

	@Override
	public void setMapControlsVisible(boolean visible) {
		super.setMapControlsVisible(!previewMode && visible);
	}

	@Override
	public void onBottomSheetSlide(float slideOffset) {
		// A null header means the editing UI was never inflated.
		if (header == null) {
			return;
		}

		if (!previewMode) {
			if (drawingGeometryOverlay != null && drawingGeometryOverlay.isSelected()) {
				drawingGeometryOverlay.deselect();
			}

			// Offset 0 gives full opacity and 1 makes the header and toolbar invisible; any
			// selection is dropped first.
			header.setAlpha(1 - slideOffset);
			bottomToolbar.setAlpha(1 - slideOffset);
		}
	}

	public DrawingGeometryOverlay getDrawingGeometryOverlay() {
		return drawingGeometryOverlay;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (isMenuLayersVisible) {

			// Returns early if menu_layers is already in the menu, so the layers item is not added
			// twice.
			for (int i = 0; i < menu.size(); i++) {
				if (menu.getItem(i).getItemId() == R.id.menu_layers) {
					return;
				}
			}
			super.onCreateOptionsMenu(menu, inflater);
			setMenuLayersVisible(isMenuLayersVisible);
		}
	}

	public void setMultiPolygonForEdit(MultiPolygon geometry) {
		if (geometry == null) {
			return;
		}

		if (drawingGeometryOverlay == null) {
			createDrawingOverlay(getMap());
		}

		// JTS returns the coordinates of every polygon in one array. Below, each one becomes
		// LatLng(y, x), with y as latitude.
		final Coordinate[] coordinates = geometry.getCoordinates();
		final PolygonOptions polyOptions = new PolygonOptions();
		// More than 100 coordinates (for example 101) are added one per idle pass of the main
		// queue, so the UI keeps responding. Smaller geometries are added at once, but only when
		// the map is ready.
		if (coordinates.length > MAX_SMALL_GEOMETRY_COORDINATES_QUANTITY) {
			MessageToast.showToastInfo(getActivity(), getString(R.string.geometry_loading));
			mq.addIdleHandler(new MessageQueue.IdleHandler() {

				// Next coordinate to add, starting at 0.
				private int index;

				@Override
				public boolean queueIdle() {
					// A cancel request resets the flag and returns false, which removes the
					// handler.
					if (cancelGeometryLoad) {
						index = coordinates.length;
						cancelGeometryLoad = false;
						return false;
					}
					Coordinate coordinate = coordinates[index++];
					LatLng position = new LatLng(coordinate.y, coordinate.x);
					onMapClick(new LatLng(coordinate.y, coordinate.x));
					polyOptions.add(position);
					// Updated on every pass, so it reads false while a load is under way.
					isGeometryLoadFinish = (index == coordinates.length); // if `true` the geometry will fully loaded
					if (index == coordinates.length) {
						polyOptions.strokeColor(Color.BLACK);
						polyOptions.strokeWidth(3);
						polyOptions.fillColor(getResources().getColor(R.color.geometry_fill_color));
						getMap().addPolygon(polyOptions);
						MessageToast.showToastInfo(getActivity(), getString(R.string.geometry_loading_finish));
					}
					// Returning true keeps the handler registered for the next idle pass.
					return (index < coordinates.length);
				}
			});
		} else if (isMapReady()) {
			for (Coordinate coordinate : coordinates) {
				LatLng position = new LatLng(coordinate.y, coordinate.x);
				onMapClick(new LatLng(coordinate.y, coordinate.x));
				polyOptions.add(position);
			}
			polyOptions.strokeColor(Color.BLACK);
			polyOptions.strokeWidth(3);
			polyOptions.fillColor(getResources().getColor(R.color.geometry_fill_color));
			getMap().addPolygon(polyOptions);
			isGeometryLoadFinish = true;
		}
		// Set for every non-null geometry, even if nothing was drawn because the map was not
		// ready.
		editMode = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(MENU_LAYERS_VISIBLE, isMenuLayersVisible);
		// onCreate reads IS_EDIT_MODE back from this bundle; MENU_LAYERS_VISIBLE is read there
		// only from the arguments.
		outState.putBoolean(IS_EDIT_MODE, editMode);
	}

	public boolean isEditMode() {
		return editMode;
	}

	public boolean isPreviewMode() {
		return previewMode;
	}

	public void removeDO() {
		if (drawingGeometryOverlay == null) {
			return;
		}
		drawingGeometryOverlay.deselect();
		drawingGeometryOverlay = null;
	}

	@Override
	protected void onMapReady(GoogleMap map) {
		super.onMapReady(map);
		setPreviewMode(previewMode);

		if (getActivity() instanceof OnMapReadyCallback) {
			((OnMapReadyCallback) getActivity()).onMapReady(map);
		}
	}

	public boolean isGeometryLoadFinish() {
		return isGeometryLoadFinish;
	}
}
