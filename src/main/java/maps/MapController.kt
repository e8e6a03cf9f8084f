package maps

/** Controls one map; marker updates go to it. */
class MapController
