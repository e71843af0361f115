/*
 * Runs the pass-building library by hand on fixed field polygons and logs the passes it creates.
 * Each test first builds pass parameters, then builds a callback, then calls buildPasses. The
 * callback answers each action request in a step by filling in its result with canned geometry,
 * points, a count, a pattern or a flag. It then hands the request back to the manager or builder
 * that raised it, so the callback must keep a reference to that object. runTests calls the
 * multi-headland case.
 */
package com.alvorix.lanvilin.runtime_tests

import android.util.Log
import com.lanvilin.passbuilder.DefaultPassBuilderManager
import com.lanvilin.passbuilder.PassBuilderManager
import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.ExceptionEvent
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.Step
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.pass_builder.factory.PassBuilderFactory
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.lanvilin.passbuilder.util.GeometryLog
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point
import java.util.HashMap
import java.util.TreeMap

object RuntimeTests {

    @JvmStatic
    fun runTests() {
        testNormalMultiHeadlandWithAbStraight()
    }

    /**
     * Builds AB straight passes through DefaultPassBuilderManager, with points A and B supplied
     * only when the manager asks for them.
     */
    private fun testAbStraightInNewPbm() {

        val gFactory = SpatialUtils.getDefaultGeometryFactory()

        val pattern = NavigationPattern.AB_STRAIGHT

        // JTS needs a closed ring, which is why the first coordinate is repeated as the last one.
        // An open ring makes createPolygon throw.
        val fieldGeometry = gFactory.createPolygon(arrayOf(
            Coordinate(30.318125, 50.677309),
            Coordinate(30.321730, 50.680640),
            Coordinate(30.323436, 50.680198),
            Coordinate(30.322814, 50.678430),
            Coordinate(30.328447, 50.677308),
            Coordinate(30.327664, 50.675275),
            Coordinate(30.318125, 50.677309)
        ))

        val pointA: Point = gFactory.createPoint(Coordinate(30.318684, 50.677396))
        val pointB: Point = gFactory.createPoint(Coordinate(30.321785, 50.680367))

        val implementWidth = 12.0

        // This is declared before the callback so the callback's closure can call
        // handleActionRequestResult on this same manager.
        val passManager: PassBuilderManager = DefaultPassBuilderManager()

        Log.w("DBG_PBM_TEST", "NEED to  -->   " + "passManager.init(pattern " + pattern.javaClass.simpleName +
                ", implementWidth $implementWidth, callback, fieldGeometry)")

        val callback = object : PassBuilderCallback {

            override fun onStepChanged(step: Step) {
                Log.i("DBG_PBM_TEST", "onStepChanged: ${step.id}")
                val actionRequests: Array<ActionRequest>? = step.actionRequests
                if (actionRequests != null) {
                    for (actionRequest in actionRequests) {
                        Log.i("DBG_PBM_TEST", "actionRequest: ${actionRequest.action_type_id}, ${actionRequest.type.name}")

                        // Only SET_POINT requests are answered. A request of any other type is
                        // logged and gets no result back.
                        if (actionRequest.type == ActionRequest.ActionRequestType.SET_POINT) {
                            // Any id other than ACTION_ID_POINT_A falls to the else branch.
                            // ACTION_ID_POINT_B therefore gets pointB, and so does any other
                            // SET_POINT id.
                            val point: Point = when (actionRequest.action_type_id) {
                                PassBuilder.ActionId.ACTION_ID_POINT_A -> pointA
                                else -> pointB
                            }
                            // The result is assigned before the request is passed back, so the
                            // manager gets the filled-in request.
                            actionRequest.result = point
                            passManager.handleActionRequestResult(actionRequest)
                        }
                    }
                }
            }

            // Logs every pass by type and then by index. Each inner TreeMap is iterated in
            // ascending index order, so for one type index 0 is logged before index 1.
            override fun onAllPassesCreated(passes: HashMap<PassType, TreeMap<Int, LineString>>) {
                Log.w("DBG_PBM_TEST", "onAllPassesCreated:")
                for ((key, value1) in passes) {
                    for ((key1, value) in value1) {
                        Log.d("DBG_PBM_TEST", key.name + " - " + key1 + " - " + GeometryLog.logGeometry(value))
                    }
                }
                Log.w("DBG_PBM_TEST", "- - - - - - - - - - - - - - - - - - - - - -")
            }

            override fun onPassCreated(passType: PassType, index: Int, pass: LineString) {
                Log.d("DBG_PBM_TEST", "onPassCreated:")
                Log.d("DBG_PBM_TEST", "passType = " + passType.name + ";  " + index +
                        "; " + GeometryLog.logGeometry(pass))
                Log.d("DBG_PBM_TEST", "- - - - - - - - - - -")

            }

            override fun onExceptionEvent(exceptionEvent: ExceptionEvent) {
                Log.e("DBG_PBM_TEST", "onError: step ${exceptionEvent.step.id}, err ${exceptionEvent.exception}")
            }

            override fun onFinalPassParameters(passParameters: PassParameters) {}
        } // - callback

        // The arguments are positional. The callback is registered here, before buildPasses, so it
        // is in place for any step or pass events that building raises.
        passManager.init(PassParameters(pattern, fieldGeometry, 0.0, 0, implementWidth), callback)


        Log.w("DBG_PBM_TEST", "NEED to  -->   " + "passManager.buildPasses()")

        // Starts pass building. The points reach the manager only through the callback's replies
        // to its SET_POINT requests.
        passManager.buildPasses()

    } // testAbStraightInNewPbm

    /**
     * Builds multi-headland passes with an AB straight inner pattern. The callback answers each
     * known request pair with values that repeat what pp already holds.
     */
    private fun testNormalMultiHeadlandWithAbStraight() {

        val gFactory = SpatialUtils.getDefaultGeometryFactory()
        val fieldGeometry = gFactory.createPolygon(arrayOf(
            Coordinate(17.420596, 48.233352),
            Coordinate(17.417859, 48.234905),
            Coordinate(17.420485, 48.237730),
            Coordinate(17.423502, 48.235519),
            Coordinate(17.422985, 48.235125),
            Coordinate(17.421769, 48.235984),
            Coordinate(17.421141, 48.235740),
            Coordinate(17.420611, 48.235359),
            Coordinate(17.421183, 48.234748),
            Coordinate(17.421913, 48.234312),
            Coordinate(17.420596, 48.233352)
        ))

        val pointA: Point = gFactory.createPoint(Coordinate(17.420165, 48.234672))
        val pointB: Point = gFactory.createPoint(Coordinate(17.420058, 48.236630))

        // The callback's closure captures this var and reassigns it in onAllPassesCreated. If that
        // callback never fires, it stays an empty map.
        var resPasses: HashMap<PassType, TreeMap<Int, LineString>> = HashMap()

        val innerPattern = NavigationPattern.AB_STRAIGHT
        val implementWidth = 12.0

        Log.w("DBG_MHL_TST", "testNormalCaseAbStraight(): headlandsNumber= ${3};\t" +
                "implementWidth= $implementWidth;\t" + "innerPattern= $innerPattern")

        // The arguments are positional. The 3 is the headland count and must match the ${3} in the
        // log above and the result = 3 reply below. The inner pattern here must match the
        // SET_PATTERN reply.
        val pp = PassParameters(
            NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND,
            fieldGeometry,
            0.0,
            0,
            implementWidth,
            4.0,
            3,
            innerPattern)

        // This is lateinit because the anonymous callback refers to passBuilder, but passBuilder
        // is only assigned from the factory call that receives that same callback. If the callback
        // used it inside getPassBuilder, before the assignment, Kotlin would throw
        // UninitializedPropertyAccessException.
        lateinit var passBuilder: PassBuilder

        passBuilder = PassBuilderFactory.getPassBuilder(pp, object : PassBuilderCallback {
            override fun onStepChanged(step: Step) {
                Log.w("DBG_MHL_TST", "onStepChanged(${step.id}): action requests:")
                val actionRequests: Array<ActionRequest>? = step.actionRequests
                if (actionRequests != null) {
                    for (actionRequest in actionRequests) {
                        Log.i("DBG_MHL_TST", "\t\townerId= ${actionRequest.ownerId};" +
                                            " type= ${actionRequest.type.name};" +
                                            " action_type_id= ${actionRequest.action_type_id.name}")

                        // Inside with, type, action_type_id and result refer to the request, and
                        // this is the request that gets handed back.
                        with (actionRequest) {
                            // Each branch must match both the request type and the action id. A
                            // pair that matches no branch is logged above and gets no reply.
                            if (type == ActionRequest.ActionRequestType.SET_GEOMETRY
                                && action_type_id == PassBuilder.ActionId.ACTION_ID_AREA_GEOMETRY) {
                                Log.w("DBG_MHL_TST", "handleActionRequest(): field geometry should be already set")
                                // Replies with the same polygon that was already passed in pp.
                                result = fieldGeometry
                                passBuilder.handleActionRequestResult(this)
                            } else if (type == ActionRequest.ActionRequestType.SET_NUMBER
                                && action_type_id == PassBuilder.ActionId.ACTION_ID_HEADLAND_PASSES_NUMBER) {
                                Log.w("DBG_MHL_TST", "handleActionRequest(): number of headlands should be already set")
                                result = 3
                                passBuilder.handleActionRequestResult(this)
                            } else if (type == ActionRequest.ActionRequestType.SET_PATTERN
                                && action_type_id == PassBuilder.ActionId.ACTION_ID_SET_INNER_PATTERN) {
                                Log.w("DBG_MHL_TST", "handleActionRequest(): inner pattern should be already set")
                                result = innerPattern
                                passBuilder.handleActionRequestResult(this)
                            } else if (type == ActionRequest.ActionRequestType.AWAIT_EVENT
                                && action_type_id == PassBuilder.ActionId.ACTION_ID_MOVEMENT) {
                                Log.d("DBG_MHL_TST", "handleActionRequest(): set movement started")
                                result = true
                                passBuilder.handleActionRequestResult(this)
                            } else if (type == ActionRequest.ActionRequestType.SET_POINT) {
                                if (action_type_id == PassBuilder.ActionId.ACTION_ID_POINT_A) {
                                    Log.d("DBG_MHL_TST", "handleActionRequest(): set pA")
                                    result = pointA
                                    passBuilder.handleActionRequestResult(this)
                                } else if (action_type_id == PassBuilder.ActionId.ACTION_ID_POINT_B) {
                                    Log.d("DBG_MHL_TST", "handleActionRequest(): set pB")
                                    result = pointB
                                    passBuilder.handleActionRequestResult(this)
                                }
                            }
                        } // with (actionRequest)
                    }
                }
            }

            // Logs the passes grouped by pass type. Indices within each type come out in ascending
            // order from the TreeMap.
            override fun onAllPassesCreated(passes: HashMap<PassType, TreeMap<Int, LineString>>) {
                Log.w("DBG_MHL_TST", "onAllPassesCreated():")
                for (passType in passes.keys) {
                    Log.i("DBG_MHL_TST", "\tpassType = " + passType.name)
                    // Indexing a map yields a nullable value, even when the key comes from keys,
                    // so the null check is needed to unwrap it.
                    val typePassMap = passes[passType]
                    if (typePassMap != null) {
                        for ((key, value) in typePassMap) {
                            Log.i("DBG_MHL_TST", "\t\t" + key + " - " + GeometryLog.logGeometry(value))
                        }
                    }
                }
                Log.w("DBG_MHL_TST", "onAllPassesCreated(): . . . . . . . . . . . . . . . . . . ")

                // Keeps the map the builder passed in, replacing the empty map set up at the start
                // of the test.
                resPasses = passes
            }

            override fun onPassCreated(passType: PassType, index: Int, pass: LineString) {
                Log.w("DBG_MHL_TST", "onPassCreated(): passType= " + passType.name + "; index= " +
                        index + "; pass= " + GeometryLog.logGeometry(pass))
            }

            override fun onExceptionEvent(exceptionEvent: ExceptionEvent) {
                Log.w("DBG_MHL_TST", "onError(): step ${exceptionEvent.step.id}, err ${exceptionEvent.exception}")
            }

            override fun onFinalPassParameters(passParameters: PassParameters) {
            }
        })

        // Starts building with the parameters and the callback that were passed to the factory.
        passBuilder.buildPasses()

        // This separator is logged once buildPasses has returned.
        Log.w("DBG_MHL_TST", "- - - - - - - - - - - - - - - - - - - - - - - - ")

    } // testNormalMultiHeadlandWithAbStraight

} // RuntimeTests
