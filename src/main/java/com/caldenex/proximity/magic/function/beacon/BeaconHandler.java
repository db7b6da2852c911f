/*
 * Turns changes of the nearest beacon into lists of points of interest by chaining HTTP lookups,
 * caching the result for each beacon. selectBeacon serves a cached list at once, queues the beacon
 * if a lookup is already running, or starts one. It first requests building data if the beacon's
 * building is unknown, and otherwise requests nearby POIs. Responses come back through update and
 * are routed by command type: building data maps beacon ids and then asks for nearby POIs, nearby
 * headers ask for details, and details are converted, cached, sent to listeners and end the
 * lookup. Only one lookup runs at a time, and currentBeacon ties each response to the beacon it
 * belongs to.
 */
package com.caldenex.proximity.magic.function.beacon;

import android.content.Context;

import com.caldenex.proximity.beacon.listener.BeaconListener;
import com.caldenex.proximity.beacon.model.Beacon;
import com.caldenex.proximity.magic.CAMagicPOI;
import com.caldenex.proximity.magic.http.HttpCommand;
import com.caldenex.proximity.magic.http.HttpCommandInvoker;
import com.caldenex.proximity.magic.http.HttpCommandReceiver;
import com.caldenex.proximity.magic.http.command.GetBuildingNearbyPOIsCommand;
import com.caldenex.proximity.magic.http.command.GetNearbyPOIsCommand;
import com.caldenex.proximity.magic.http.command.GetPOIDetailCommand;
import com.caldenex.proximity.magic.model.CAMagicInternalPOI;
import com.caldenex.proximity.magic.model.JSON.response.POIDetailListResult;
import com.caldenex.proximity.magic.model.JSON.response.POIDetailResult;
import com.caldenex.proximity.magic.model.JSON.response.POIHeaderListResult;
import com.caldenex.proximity.magic.model.JSON.response.POIHeaderResult;
import com.caldenex.proximity.magic.util.ModelUtil;
import com.caldenex.proximity.magic.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class BeaconHandler implements BeaconListener, Observer
{
	private Context                      context;
	/**
	 * Converted POIs for each beacon id; a hit lets selectBeacon skip the network entirely.
	 */
	private HashMap<String, List<CAMagicPOI>> poisByBeacon;
	/**
	 * Beacon id to building id, filled from building responses; whether a beacon is present
	 * decides which request selectBeacon starts.
	 */
	private HashMap<String, String>      buildingIdByBeacon;	
	/**
	 * Beacons selected while a lookup was running; advanceQueue takes only the last entry.
	 */
	private List<String>                 pendingBeacons;
	/**
	 * Beacon of the running lookup, or "" when idle; handleDetailPOIs caches under it, so it must
	 * stay fixed until advanceQueue clears it.
	 */
	private String                       currentBeacon;
	private List<IBeaconEventListener>    listeners;
	
	public BeaconHandler(Context context)
	{
		this.poisByBeacon = new HashMap<String, List<CAMagicPOI>>();
		this.buildingIdByBeacon = new HashMap<String, String>();
		this.pendingBeacons = new ArrayList<String>();
		this.currentBeacon = "";
		this.listeners = new ArrayList<IBeaconEventListener>();
		this.context = context;
	}
	
	public void registerNotifier(IBeaconEventListener listener)
	{
		if (!this.listeners.contains(listener))
		{
			this.listeners.add(listener);
		}
	}
	public void unregisterNotifier(IBeaconEventListener listener)
	{
		if (this.listeners.contains(listener))
		{
			this.listeners.remove(listener);
		}		
	}
	/**
	 * Null or empty lists are never delivered, so listeners only hear about beacons that have at
	 * least one POI.
	 */
	private void notifyListeners(List<CAMagicPOI> pois)
	{
		if (pois != null && pois.size() > 0)
		{
			for (IBeaconEventListener listener : this.listeners)
			{
				listener.onBeaconChanged(pois);	
			}
		}
	}
	
	private synchronized void requestBuildingPOIs(String bid)
	{
		HttpCommand cmd = new GetBuildingNearbyPOIsCommand(new HttpCommandReceiver(), ModelUtil.makeNearbyPOIsInfo(bid));
		cmd.addObserver(this);
		HttpCommandInvoker.getDefault(this.context).addCommand(cmd);		
	}
	
	private synchronized void requestNearbyPOIs(String bid)
	{
		HttpCommand cmd = new GetNearbyPOIsCommand(new HttpCommandReceiver(), ModelUtil.makeNearbyPOIsInfo(bid));
		cmd.addObserver(this);
		HttpCommandInvoker.getDefault(this.context).addCommand(cmd);
	}
	
	private synchronized void requestPOIDetails(POIHeaderListResult poiHeaders)
	{
		HttpCommand cmd = new GetPOIDetailCommand(new HttpCommandReceiver(), ModelUtil.makePOIDetailsInfo(poiHeaders));
		cmd.addObserver(this);
		HttpCommandInvoker.getDefault(this.context).addCommand(cmd);
	}
	
	/**
	 * Example: if "A" has a cached list, listeners are notified even while "B" is being looked up;
	 * if "A" has no list while "B" runs, "A" is appended to pendingBeacons.
	 */
	private synchronized void selectBeacon(String bid)
	{
		if (this.buildingIdByBeacon.containsKey(bid))
		{
			String buildingId = this.buildingIdByBeacon.get(bid);
			List<CAMagicPOI> pois = this.poisByBeacon.get(bid);
			if (pois != null)
			{
				this.notifyListeners(pois);
			}
			else if (!StringUtil.isNullorEmpty(this.currentBeacon))
			{
				// A lookup is running, so queue instead of overwriting currentBeacon, which its
				// pending responses still rely on.
				this.pendingBeacons.add(bid);
			}
			else
			{
				this.currentBeacon = bid;
				this.requestNearbyPOIs(bid);
			}
		}
		else
		{
			if (!StringUtil.isNullorEmpty(this.currentBeacon))
			{
				this.pendingBeacons.add(bid);
			}
			else
			{
				this.currentBeacon = bid;
				this.requestBuildingPOIs(bid);
			}
		}
	}
	
	// Clears the current beacon and continues with the most recently queued one
	private void advanceQueue()
	{
		String lastBeacon = this.currentBeacon;
		this.currentBeacon = "";
		if (this.pendingBeacons.size() > 0)
		{
			// remove(Object) drops the first equal entry, and earlier entries stay queued; if the
			// taken beacon equals the one just finished, no new lookup starts.
			String bid = this.pendingBeacons.get(this.pendingBeacons.size() - 1);
			this.pendingBeacons.remove(bid);
			if (!bid.equals(lastBeacon))
			{
				this.selectBeacon(bid);
			}
		}		
	}
	
	private void handleBuildingPOIs(String buildingPOIsJSON)
	{
		POIHeaderListResult buildings = new POIHeaderListResult();
		buildings.deserialize(buildingPOIsJSON);
		// No buildings in the response ends the lookup without caching anything.
		if (buildings.size() == 0)
		{
			this.advanceQueue();
			return ;
		}
		boolean mapped = false;
		for (POIHeaderResult building : buildings)
		{
			if (building.beaconInfos != null && building.beaconInfos.size() > 0)
			{
				for (String bid : building.beaconInfos)
				{
					this.buildingIdByBeacon.put(bid, building.id);
				}
				mapped = true;
			}
		}
		// Without any new mapping the lookup ends uncached, so selecting the same beacon again
		// repeats the building request.
		if (mapped)
		{
			this.requestNearbyPOIs(this.currentBeacon);
		}
		else
		{
			this.advanceQueue();
		}
	}
	
	private void handleNearbyPOIs(String nearbyPOIsJSON)
	{
		POIHeaderListResult nearbyPOIHeader = new POIHeaderListResult();
		nearbyPOIHeader.deserialize(nearbyPOIsJSON);
		// Headers go straight to the detail request, with no check for an empty list.
		this.requestPOIDetails(nearbyPOIHeader);
	}
	
	private void handleDetailPOIs(String poiDetailsJSON)
	{
		POIDetailListResult poiDetails = new POIDetailListResult();
		poiDetails.deserialize(poiDetailsJSON);
		
		List<CAMagicPOI> pois = new ArrayList<CAMagicPOI>();
		for (POIDetailResult poi : poiDetails)
		{
			pois.add(new CAMagicInternalPOI(poi).toExternal());
		}
		
		// An empty list is cached too, so a later selection of this beacon neither refetches nor
		// notifies.
		this.poisByBeacon.put(this.currentBeacon, pois);
		
		this.notifyListeners(pois);
		// Advance only after caching, so a queued beacon equal to this one is served from
		// poisByBeacon.
		this.advanceQueue();
	}
	
	@Override
	public void update(Observable o, Object arg)
	{
		// A failed request ends the current lookup; non-String results are ignored. The response type is chosen by which
		// command produced it.
		if (!(arg instanceof Exception))
        {
        	if (arg instanceof String)
        	{
        		if (o instanceof GetBuildingNearbyPOIsCommand)
        		{
		        	this.handleBuildingPOIs((String) arg);
        		}
        		else if (o instanceof GetNearbyPOIsCommand)
        		{
        			this.handleNearbyPOIs((String) arg);
        		}
        		else if (o instanceof GetPOIDetailCommand)
        		{
        			this.handleDetailPOIs((String) arg);
        		}        		
        	}
        }
        else
        {
        	this.advanceQueue();
        }
	}
	@Override
	public void onChangeNearestBeacon(Beacon beacon)
	{
		if (beacon != null)
		{
			this.selectBeacon(beacon.getId());
		}
	}
	/**
	 * Only nearest-beacon changes drive lookups; the other callbacks do nothing.
	 */
	@Override
	public void onEnterBeacon(Beacon beacon) {}
	@Override
	public void onExitBeacon(Beacon beacon) {}
	@Override
	public void onScanBeacon(Collection<Beacon> beacons) {}
}
