/*
 * Keeps per-task operation parameter values (actual and plan figures keyed by a task, a foreign
 * URI such as a worker, field or the task itself, and a property name) and the task's material
 * values and material rates in step with user input. Each write goes to the local store through
 * the ContentResolver and is also offered to DocumentSync, as a creation or as a start/end
 * modification pair around the change. Progress methods rely on propertyName, which only the first
 * constructor sets. Material methods read taskWorker, which only the second constructor sets.
 * manualMode decides whether saved progress replaces or adds to the stored actual.
 */
package com.alvorix.lanvilin.db.entity.tasks.operation;

import android.content.ContentResolver;
import android.util.Log;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.UserEntity;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.entity.property.Property;
import com.alvorix.lanvilin.db.entity.property.PropertyDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsInputValuesDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsInputValuesEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsValuesDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsValuesEntity;
import com.alvorix.lanvilin.db.entity.tasks.materials.TaskMaterialRateDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.materials.TaskMaterialRateEntity;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskMaterialsDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.FieldDBHelper;
import com.alvorix.lanvilin.db.helper.entities.MeasureUnitDBHelper;
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper;
import com.alvorix.lanvilin.db.helper.entities.WorkerDBHelper;
import com.alvorix.lanvilin.objects.response.MeasureUnit;
import com.alvorix.lanvilin.objects.response.WorkerEntity;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.task.PlanActualMaterialView;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import java.util.List;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

public class ProgressDBHelper {

    private static final String LOGTAG = "ProgressDBHelper";
    /**
     * Property name used to find and create operation parameter values in the progress methods;
     * null when the worker constructor is used.
     */
    private String propertyName;
    /**
     * Resolver passed to every DB helper call; all reads and writes in this class go through it.
     */
    private ContentResolver cr;

    /**
     * Worker row whose URI is the foreign key for worker-level material values, rates and the
     * worker's "Area" operation value in the material methods.
     */
    private TaskWorkersEntity taskWorker;

    /**
     * False by default, so saved progress is added to the stored actual; true makes each save
     * overwrite it.
     */
    private boolean manualMode;

    /**
     * Sets up progress tracking for one property name; taskWorker stays null, so the material
     * methods cannot be used on this instance.
     */
    public ProgressDBHelper(String propertyName, ContentResolver cr) {
        this.propertyName = propertyName;
        this.cr = cr;
    }

    /**
     * Sets up material calculations for one worker; propertyName stays null, so progress lookups
     * made through this instance pass a null property name.
     */
    public ProgressDBHelper(ContentResolver cr, TaskWorkersEntity mTaskWorkersEntity) {
        this.cr = cr;
        taskWorker = mTaskWorkersEntity;
    }

    /**
     * Creates or updates the operation value for (taskId, fkUri, propertyName), then mirrors the
     * change onto the task-level record when fkUri is a worker URI. taskAreaPlan of -1 means use
     * the task's own plan.
     */
    private void saveProgress(int taskId, String fkUri, double progress, double taskAreaPlan) throws DocumentProccessException {
        TaskOperationParameterValueEntity taskOperation = TaskOperationParameterValueDBHelper.getTaskOperation(
                cr,
                taskId,
                fkUri,
                propertyName
        );

        final TaskEntity taskEntity = TaskDBHelper.getTaskEntitiesById(cr, taskId);

        // No record yet, so a new one is built; the property id and URI are filled only when both
        // the entity type for the task's operation type and the named property are found.
        if (taskOperation == null) {
            Log.d("SAVE_TASK_PRG", " = " + progress);
            Property property = null;
            EntityType entityType = EntityTypesDBHelper.getEntityTypeByTaskOperation(cr, taskEntity.getTaskOperationType());
            if (entityType != null) {
                property = PropertyDBHelper.getProperty(cr, entityType.getFoId(), propertyName);
            }

            taskOperation = new TaskOperationParameterValueEntity();

            taskOperation.setTaskUri(taskEntity.getUri());
            taskOperation.setTaskId(taskId);
            taskOperation.setFkUri(fkUri);
            if (property != null) {
                taskOperation.setPropertyId(property.getFoId());
                taskOperation.setPropertyUri(property.getUri());
            }
            taskOperation.setTasksOperationParameterValueActual(progress);
            // The -1 sentinel selects the task plan; for example saveTaskFieldProgress passes the
            // field area, so a 12.5 field gives plan 12.5, while worker saves pass -1 and get
            // taskEntity.getPlan().
            taskOperation.setTasksOperationParameterValuePlan(taskAreaPlan == -1D ? taskEntity.getPlan() : taskAreaPlan);

            // The creation is offered to DocumentSync before the row is inserted; the id returned
            // by the insert is only logged.
            DocumentSync.INSTANCE.offer(DocumentChange.creation(taskOperation));
            final int docID = TaskOperationParameterValueDBHelper.saveOperationParameterValue(cr, taskOperation);
            LOG.i(LOGTAG, String.valueOf(docID));

		} else {
            // Modification is started before the actual is changed so the sync change can capture
            // the state before and after the update.
            DocumentChange documentChange = DocumentChange.startModification(taskOperation);

            double actual = taskOperation.getTasksOperationParameterValueActual();
            // Additive by default: stored 3.0 plus progress 2.0 gives 5.0; in manual mode the same
            // call stores 2.0.
            taskOperation.setTasksOperationParameterValueActual(manualMode ? progress : actual + progress);

            TaskOperationParameterValueDBHelper.updateOperationParameterValue(cr, taskOperation);

            documentChange.endModification(taskOperation);
            DocumentSync.INSTANCE.offer(documentChange);
        }

        // Worker URIs are recognised by the "TASK_WORKERS" substring; the task-level record (fkUri
        // = task URI) then gets the same replace-or-add update so the task total follows the
        // worker's input.
        if (fkUri.contains("TASK_WORKERS")) {
            TaskOperationParameterValueEntity taskWorkerOperation = TaskOperationParameterValueDBHelper.getTaskOperation(
                    cr,
                    taskId,
                    taskEntity.getUri(),
                    propertyName
            );
            // The task-level record is only updated, never created, here, and this update is
            // written to the store without a DocumentChange being offered.
            if (taskWorkerOperation != null) {
                double actual = taskWorkerOperation.getTasksOperationParameterValueActual();
                taskWorkerOperation.setTasksOperationParameterValueActual(manualMode ? progress : actual + progress);

                TaskOperationParameterValueDBHelper.updateOperationParameterValue(cr, taskWorkerOperation);
            }
        }
    }

    /**
     * Picks the worker row for a task: the only row if there is exactly one, otherwise the row
     * whose worker belongs to the current user; returns null when nothing matches or the task has
     * no workers.
     */
    private TaskWorkersEntity getTaskWorker(int taskId) {
        final List<TaskWorkersEntity> taskWorkersEntities = TaskWorkersDBHelper.getTaskEntitiesByTaskId(cr, taskId);
        // A single assigned worker is returned without checking the current user.
        if (taskWorkersEntities.size() == 1) {
            return taskWorkersEntities.get(0);
        }
        UserEntity entity = UserDBHelper.getCurrentUserForView(cr);
        TaskWorkersEntity result = null;
        for (TaskWorkersEntity taskWorkersEntity : taskWorkersEntities) {
            WorkerEntity workerById = WorkerDBHelper.getWorkerByFoId(cr, taskWorkersEntity.getWorkerId());
            // Matching compares the worker's user id with the current user's foId; the first match
            // wins, so duplicate rows for one user resolve to the earliest in the list.
            if (workerById != null && workerById.getUserId() == entity.getFoId()) {
                result = taskWorkersEntity;
                break;
            }
        }
        return result;
    }

    /**
     * Saves progress for the current user's worker row on this task; nothing is saved when no
     * worker matches. Any exception is reported and logged, not thrown.
     */
    public void saveTaskWorkerProgress(int taskId, double progress) {
        try {
            TaskWorkersEntity worker = getTaskWorker(taskId);
            if (worker != null) {
                saveProgress(taskId, worker.getUri(), progress, -1D);
            }
        } catch (Exception e) {
            CrashlyticsUtils.logThrowable(e);
            LOG.e(LOGTAG, e.toString());
        }
    }

    /**
     * Same as the overload above but with the worker given explicitly, skipping the worker lookup.
     */
    public void saveTaskWorkerProgress(int taskId, double progress, TaskWorkersEntity taskWorker) {
        try {
            saveProgress(taskId, taskWorker.getUri(), progress, -1D);
        } catch (Exception e) {
            CrashlyticsUtils.logThrowable(e);
            LOG.e(LOGTAG, e.toString());
        }
    }

    /**
     * Sets the plan of both the worker's and the task's operation values to area, first creating
     * the worker record if it does not exist.
     */
    public void updateWorkerPlanProgress(TaskEntity taskEntity, double area) throws DocumentProccessException {
        TaskWorkersEntity worker = getTaskWorker(taskEntity.getFoId());
        if (worker != null) {
            TaskOperationParameterValueEntity taskWorkerOperation = TaskOperationParameterValueDBHelper.getTaskOperation(
                    cr,
                    taskEntity.getFoId(),
                    worker.getUri(),
                    propertyName
            );
            // Saving 0 progress creates the worker record with actual 0 and the task plan, after
            // which it is read back; on an existing record that call would not run.
            if (taskWorkerOperation == null) {
                saveTaskWorkerProgress(taskEntity.getFoId(), 0D, worker);
                taskWorkerOperation = TaskOperationParameterValueDBHelper.getTaskOperation(
                        cr,
                        taskEntity.getFoId(),
                        worker.getUri(),
                        propertyName
                );
            }
            // The re-read can still be null if the save failed, since saveTaskWorkerProgress
            // swallows exceptions.
            if (taskWorkerOperation != null) {
                updateTasksOperationParameterValuePlan(
                        taskWorkerOperation,
                        area
                );

                // The task-level record is updated only if it already exists; it is not created
                // here.
                taskWorkerOperation = TaskOperationParameterValueDBHelper.getTaskOperation(
                        cr,
                        taskEntity.getFoId(),
                        taskEntity.getUri(),
                        propertyName
                );
                if (taskWorkerOperation != null) {
                    updateTasksOperationParameterValuePlan(
                            taskWorkerOperation,
                            area
                    );
                }
            }
        }
    }

    /**
     * Overwrites the plan of an existing operation value, stores it and offers the modification to
     * DocumentSync.
     */
    public void updateTasksOperationParameterValuePlan(TaskOperationParameterValueEntity taskWorkerOperation, double area)
            throws DocumentProccessException {
        // Must be started before setTasksOperationParameterValuePlan so the change records the old
        // plan.
        DocumentChange documentChange = DocumentChange.startModification(taskWorkerOperation);

        taskWorkerOperation.setTasksOperationParameterValuePlan(area);
        TaskOperationParameterValueDBHelper.updateOperationParameterValue(cr, taskWorkerOperation);

        documentChange.endModification(taskWorkerOperation);
        DocumentSync.INSTANCE.offer(documentChange);
    }

    /**
     * Saves progress against a field's URI, using the field area as plan when a new record is
     * created; an unknown fieldId saves nothing.
     */
    public void saveTaskFieldProgress(int taskId, int fieldId, double progress) {
        try {
            FieldEntity fieldEntity = DBHelper.FIELD_DB_HELPER.getEntity(
                    cr, fieldId);
            if (fieldEntity != null) {
                // Because fkUri is a field URI, the TASK_WORKERS mirroring in saveProgress does
                // not apply.
                saveProgress(taskId, fieldEntity.getUri(), progress, fieldEntity.getArea());
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, e.toString());

        }
    }

    /**
     * Saves progress against the task's own URI; a plan of -1 falls back to the task plan on
     * creation, and failures are only reported to Crashlytics.
     */
    public void saveTaskProgress(TaskEntity taskEntity, double actual, double plan) {
        try {
            saveProgress(taskEntity.getFoId(), taskEntity.getUri(), actual, plan);
        } catch (Exception e) {
            CrashlyticsUtils.logThrowable(e);
        }
    }

    /**
     * Recomputes the actual of every task-level operation value from the total progress stored for
     * the task.
     */
    public void updateTaskProgress(String propertyName) {
        final List<TaskEntity> taskEntities = TaskDBHelper.getTaskEntities(cr);
        for (TaskEntity taskEntity : taskEntities) {
            // The lookup uses the field this.propertyName, while the total below uses the method
            // parameter, which shadows it.
            TaskOperationParameterValueEntity taskWorkerOperation = TaskOperationParameterValueDBHelper.getTaskOperation(
                    cr,
                    taskEntity.getFoId(),
                    taskEntity.getUri(),
                    this.propertyName
            );
            if (taskWorkerOperation != null) {
                final double taskTotalProgressByType = TaskOperationParameterValueDBHelper.getTaskTotalProgressByType(cr,
                        taskEntity.getFoId(),
                        propertyName
                );
                // The actual is replaced, not added to, and the change is written to the store
                // without being offered to DocumentSync.
                taskWorkerOperation.setTasksOperationParameterValueActual(taskTotalProgressByType);
                TaskOperationParameterValueDBHelper.updateOperationParameterValue(cr, taskWorkerOperation);
            }
        }

    }

    /**
     * Switches saveProgress between overwriting (true) and accumulating (false) the actual.
     */
    public void setManualMode(boolean manualMode) {
        this.manualMode = manualMode;
    }

    /**
     * Propagates a new actual material amount from the view downward: updates the shown values
     * row, the worker's values and rate, the task-level rate, then the values and rates of every
     * field for the same material.
     */
    public void calculateActualMaterialDown(TaskEntity task, PlanActualMaterialView view) throws DocumentProccessException {
        final TaskMaterialsValuesEntity materialTaskValuesEntity = view.getTaskMaterialsValuesEntity();
        final TaskMaterialsInputValuesEntity inputValuesEntity = view.getTaskMaterialsInputValuesEntity();

        // Existing worker input for this material decides in saveRate whether a new worker values
        // row is created (null) or the existing one updated.
        final TaskMaterialsInputValuesEntity actualMaterialsEntityByFkId =
                TaskMaterialsInputValuesDBHelper.getActualMaterialsEntityByFkId(
                        cr,
                        task.getFoId(),
                        taskWorker.getUri(),
                        inputValuesEntity.getMaterialId()
                );

        //get worker value area.
        TaskOperationParameterValueEntity areaEntity = TaskOperationParameterValueDBHelper.getTaskOperation(
                cr,
                task.getFoId(),
                taskWorker.getUri(),
                "Area"
        );

        // The view's own values row gets the entered amount before any rate is recalculated.
        DocumentChange documentChange = DocumentChange.startModification(materialTaskValuesEntity);

        materialTaskValuesEntity.setTaskMaterialsValuesActual(view.getValue());
        TaskMaterialsValuesDBHelper.updateTaskMaterialValues(cr, materialTaskValuesEntity);

        documentChange.endModification(materialTaskValuesEntity);
        DocumentSync.INSTANCE.offer(documentChange);
        // The worker's "Area" record may be null, in which case saveRate still writes the values
        // row but skips the rate.
        saveRate(view, materialTaskValuesEntity, actualMaterialsEntityByFkId, areaEntity);

        if (actualMaterialsEntityByFkId == null) {
            TaskMaterialsInputValuesDBHelper.getActualMaterialsEntityByFkId(
                    cr,
                    task.getFoId(),
                    taskWorker.getUri(),
                    inputValuesEntity.getMaterialId()
            );
        }
        // Task-level "Area" record; when absent, taskArea stays 0.0 for the field calculation
        // below.
        TaskOperationParameterValueEntity taskOperationParameterValueEntity = TaskOperationParameterValueDBHelper.getTaskOperation(
                cr,
                task.getFoId(),
                task.getUri(),
                "Area"
        );

        double taskArea = 0.0;
        if (taskOperationParameterValueEntity != null) {
            TaskMaterialsValuesEntity materialsValuesEntity =
                    TaskMaterialsValuesDBHelper.getTaskMaterialsValues(
                            cr,
                            materialTaskValuesEntity.getTaskMaterialId(),
                            task.getUri()
                    );
            if (materialsValuesEntity != null) {
                // taskArea becomes the quantity updateRateTask stores on the task-level rate, and
                // is 0 when the task's area actual is 0 or no rate exists.
                taskArea = updateRateTask(view, materialsValuesEntity, taskOperationParameterValueEntity);
            }
        }

        // Resolved from the values row so the field-only input values below can be fetched by
        // material id.
        final TaskMaterialsEntity taskMaterialsEntity =
                TaskMaterialsDBHelper.getTaskMaterialEntity(
                        cr,
                        materialTaskValuesEntity.getTaskMaterialId());

        //Input values
        final List<TaskMaterialsInputValuesEntity> actualMaterialInputValuesList =
                TaskMaterialsInputValuesDBHelper.getActualMaterialsEntityOnlyField(
                        cr,
                        task.getFoId(),
                        taskMaterialsEntity.getMaterialId()
                );

        // Each field input value for this material on the task is recalculated from that field's
        // area actual and taskArea.
        for (TaskMaterialsInputValuesEntity actualMaterialInputValuesEntity : actualMaterialInputValuesList) {

            final TaskMaterialsValuesEntity taskMaterialsValuesEntity =
                    TaskMaterialsValuesDBHelper.getTaskMaterialsValuesById(
                            cr,
                            actualMaterialInputValuesEntity.getTaskMaterialValueId() //task material value id
                    );

            DocumentChange change = DocumentChange.startModification(taskMaterialsValuesEntity);

            // The field's URI is the fkUri under which its "Area" operation value is stored.
            final FieldEntity fieldEntity =
                    FieldDBHelper.FIELD_DB_HELPER.getEntity(this.cr, actualMaterialInputValuesEntity.getFieldId());

            //Now search TaskOperationParameterValueEntity for update actual.
            TaskOperationParameterValueEntity operationParameterValueEntity =
                    TaskOperationParameterValueDBHelper.getTaskOperation(
                            cr,
                            task.getFoId(),
                            fieldEntity.getUri(),
                            "Area"
                    );

            if (operationParameterValueEntity != null) {

                // The rate from view.calculateRate is narrowed from double to Float before being
                // stored as the field's actual.
                taskMaterialsValuesEntity.setTaskMaterialsValuesActual(
                        new Float(
                                view.calculateRate(
                                        operationParameterValueEntity.getTasksOperationParameterValueActual(),
                                        taskArea
                                )
                        )
                );
                TaskMaterialsValuesDBHelper.updateTaskMaterialValues(
                        cr,
                        taskMaterialsValuesEntity
                );

                change.endModification(taskMaterialsValuesEntity);
                DocumentSync.INSTANCE.offer(change);

                // The field's rate is then recalculated from its area actual and the actual just
                // stored.
                updateRateTask(view, taskMaterialsValuesEntity, operationParameterValueEntity);
            }
        }
    }

    /**
     * Updates the actual rate linked to a values row and an operation value, returning the
     * computed quantity or 0 when nothing was computed.
     */
    private double updateRateTask(PlanActualMaterialView view, TaskMaterialsValuesEntity materialsValuesEntity,
                                TaskOperationParameterValueEntity taskOperationParameterValueEntity) throws DocumentProccessException {

        final TaskMaterialsEntity taskMaterialEntity =
                TaskMaterialsDBHelper.getTaskMaterialEntity(
                        cr,
                        materialsValuesEntity.getTaskMaterialId() //task material id
                );

        double taskMaterialActualValues = 0D;
        if (taskOperationParameterValueEntity != null) {
            // Tracks whether the rate was found for this operation value or taken from the
            // unlinked fallback.
            boolean isHasMaterialRate = true;
            TaskMaterialRateEntity materialRateEntity =
                    TaskMaterialRateDBHelper.getTaskMaterialRate(
                            cr,
                            taskMaterialEntity.getFoId(), //task material id
                            materialsValuesEntity.getFoId(), //material values id
                            taskOperationParameterValueEntity.getFoId()
                    );
            // Falls back to a rate with operation value id 0 and, if found, links it to this
            // operation value below.
            if (materialRateEntity == null) {
                LOG.e("taskOperationParameterValueEntity.getFkUri()", taskOperationParameterValueEntity.getFkUri());
                materialRateEntity =
                        TaskMaterialRateDBHelper.getTaskMaterialRate(
                                cr,
                                taskMaterialEntity.getFoId(), //task material id
                                materialsValuesEntity.getFoId(), //material values id
                                0 //operation value id
                        );
                isHasMaterialRate = false;
            }

            if (materialRateEntity != null) {
                DocumentChange documentChange = DocumentChange.startModification(materialRateEntity);
                // Only a fallback rate gets the operation value id and URI set.
                if (!isHasMaterialRate) {
                    materialRateEntity.setTaskOperationParamaterValueId(taskOperationParameterValueEntity.getFoId());
                    materialRateEntity.setTaskOperationParamaterValueURI(taskOperationParameterValueEntity.getUri());
                }

                // With an area actual of 0 no quantity is computed; the rate keeps its old value
                // and 0 is returned.
                if (taskOperationParameterValueEntity.getTasksOperationParameterValueActual() != 0) {

                    double quantity = view.calculateQuantity(
                            taskOperationParameterValueEntity.getTasksOperationParameterValueActual(),
                            materialsValuesEntity.getTaskMaterialsValuesActual().floatValue()
                    );
                    taskMaterialActualValues = quantity;

                    materialRateEntity.setTaskMvActualRate(quantity);
                    documentChange.endModification(materialRateEntity);
                    DocumentSync.INSTANCE.offer(documentChange);
                    TaskMaterialRateDBHelper.updateTaskMaterialRate(cr, materialRateEntity);
                }
            }
        }

        // A returned 0 means either no rate existed or the area actual was 0; callers cannot tell
        // these apart.
        return taskMaterialActualValues; //taskMaterialAcualValues for calculate for child
    }


    /**
     * Writes the worker-level values row for the view's amount and its rate; with no existing
     * worker input a new row and rate are created, otherwise the existing row is updated and its
     * rate updated or inserted.
     */
    private void saveRate(PlanActualMaterialView view,
                          TaskMaterialsValuesEntity materialsValuesEntity,
                          TaskMaterialsInputValuesEntity inputValuesEntity,
                          TaskOperationParameterValueEntity taskOperationParameterValueEntity) throws DocumentProccessException {

        // A null input means the worker has no values row for this material yet.
        if (inputValuesEntity == null) {
            TaskMaterialsValuesEntity weightMaterialValuesEntity =
                    new TaskMaterialsValuesEntity();

            final TaskMaterialsEntity taskMaterialsEntity
                    = TaskMaterialsDBHelper.getTaskMaterialEntity(
                    cr,
                    materialsValuesEntity.getTaskMaterialId()
            );
            if (taskMaterialsEntity != null) {
                weightMaterialValuesEntity.setTaskMaterialId(taskMaterialsEntity.getFoId());
                weightMaterialValuesEntity.setTaskMaterialURI(taskMaterialsEntity.getUri());
            }

            // Keying the new row by the worker URI is what later lookups by taskWorker.getUri()
            // find.
            weightMaterialValuesEntity.setFkUri(taskWorker.getUri());

            weightMaterialValuesEntity.setTaskMaterialsValuesActual(view.getValue());
            weightMaterialValuesEntity.setTaskMaterialsValuesUmId(materialsValuesEntity.getTaskMaterialsValuesUmId());
            final MeasureUnit byFoId = MeasureUnitDBHelper.getUnitByFoId(cr, materialsValuesEntity.getTaskMaterialsValuesUmId());
            if (byFoId != null) {
                weightMaterialValuesEntity.setTaskMaterialsValuesUmUri(byFoId.getUri());
            }
            // Plan, unit id and unit URI are copied from the row shown in the view so the worker
            // row uses the same unit.
            weightMaterialValuesEntity.setTaskMaterialsValuesPlan(materialsValuesEntity.getTaskMaterialsValuesPlan());

            LOG.d("saveActualMaterial Navi", weightMaterialValuesEntity.getFkUri());

            DocumentSync.INSTANCE.offer(DocumentChange.creation(weightMaterialValuesEntity));
            // The id from the insert is stored in the entity so insetRate can link the rate to
            // this row.
            int taskMaterialValueByFoId = TaskMaterialsValuesDBHelper.saveTaskMaterialValues(cr, weightMaterialValuesEntity);
            weightMaterialValuesEntity.setFoId(taskMaterialValueByFoId);

            // No rate is created when the worker's "Area" record is null.
            insetRate(taskOperationParameterValueEntity, weightMaterialValuesEntity, view);

        } else {

            // Loads the worker's existing values row through the input's task material value id.
            TaskMaterialsValuesEntity taskMaterialsValuesEntity =
                    TaskMaterialsValuesDBHelper.getTaskMaterialsValuesById(
                            cr,
                            inputValuesEntity.getTaskMaterialValueId()
                    );

            DocumentChange documentChange = DocumentChange.startModification(taskMaterialsValuesEntity);

            final TaskMaterialsEntity taskMaterialsEntity
                    = TaskMaterialsDBHelper.getTaskMaterialEntity(
                    cr,
                    taskMaterialsValuesEntity.getTaskMaterialId());
            if (taskMaterialsEntity != null) {
                taskMaterialsValuesEntity.setTaskMaterialURI(taskMaterialsEntity.getUri());
            }

            taskMaterialsValuesEntity.setTaskMaterialsValuesUmId(taskMaterialsValuesEntity.getTaskMaterialsValuesUmId());
            MeasureUnit measureUnit = MeasureUnitDBHelper.getUnitByFoId(cr,
                    taskMaterialsValuesEntity.getTaskMaterialsValuesUmId());
            if (measureUnit != null) {
                taskMaterialsValuesEntity.setTaskMaterialsValuesUmUri(measureUnit.getUri());
            }

            taskMaterialsValuesEntity.setTaskMaterialsValuesActual(view.getValue());
            TaskMaterialsValuesDBHelper.updateTaskMaterialValues(cr, taskMaterialsValuesEntity);
            documentChange.endModification(taskMaterialsValuesEntity);
            DocumentSync.INSTANCE.offer(documentChange);

            // Without a worker "Area" record the values row is saved but no rate is touched.
            if (taskOperationParameterValueEntity != null) {
                TaskMaterialRateEntity materialRateEntity = TaskMaterialRateDBHelper.getTaskMaterialRate(
                        cr,
                        taskMaterialsEntity.getFoId(), //task material id
                        taskMaterialsValuesEntity.getFoId(), //material values id
                        taskOperationParameterValueEntity.getFoId() //operation value id
                );

                // An existing rate is relinked to this values row and gets a quantity from the
                // area actual and the new amount.
                if (materialRateEntity != null) {
                    DocumentChange materialRateChange = DocumentChange.startModification(materialRateEntity);

                    materialRateEntity.setTaskMaterialValueId(taskMaterialsValuesEntity.getFoId());
                    materialRateEntity.setTaskMaterialValueURI(taskMaterialsValuesEntity.getUri());

                    double quantity = view.calculateQuantity(
                            taskOperationParameterValueEntity.getTasksOperationParameterValueActual(),
                            taskMaterialsValuesEntity.getTaskMaterialsValuesActual().floatValue()
                    );

                    materialRateEntity.setTaskMvActualRate(quantity);
                    materialRateChange.endModification(materialRateEntity);
                    DocumentSync.INSTANCE.offer(materialRateChange);
                    TaskMaterialRateDBHelper.updateTaskMaterialRate(cr, materialRateEntity);
                } else {
                    //If we change value and not set value.
                    insetRate(taskOperationParameterValueEntity, taskMaterialsValuesEntity, view);
                }
            }
        }
    }

    /**
     * Inserts a new rate linking unit, task material, values row and operation value, with its
     * actual rate from view.calculateRate; does nothing when the operation value is null.
     */
    private void insetRate(TaskOperationParameterValueEntity taskOperationParameterValueEntity,
                           TaskMaterialsValuesEntity weightMaterialValuesEntity, PlanActualMaterialView view) throws DocumentProccessException {
        if (taskOperationParameterValueEntity != null) {
            TaskMaterialRateEntity materialRateEntity = new TaskMaterialRateEntity();
            materialRateEntity.setTaskMaterialUmId(weightMaterialValuesEntity.getTaskMaterialsValuesUmId());
            materialRateEntity.setTaskMaterialUmURI(weightMaterialValuesEntity.getTaskMaterialsValuesUmUri());

            materialRateEntity.setTaskMaterialId(weightMaterialValuesEntity.getTaskMaterialId());
            materialRateEntity.setTaskMaterialURI(weightMaterialValuesEntity.getTaskMaterialURI());

            materialRateEntity.setTaskMaterialValueId(weightMaterialValuesEntity.getFoId());
            materialRateEntity.setTaskMaterialValueURI(weightMaterialValuesEntity.getUri());

            materialRateEntity.setTaskOperationParamaterValueId(taskOperationParameterValueEntity.getFoId());
            materialRateEntity.setTaskOperationParamaterValueURI(taskOperationParameterValueEntity.getUri());

            // Inputs are the operation value's actual (area) and the values row's actual as float.
            double taskMaterialActualValue = view.calculateRate(
                    taskOperationParameterValueEntity.getTasksOperationParameterValueActual(),
                    weightMaterialValuesEntity.getTaskMaterialsValuesActual().floatValue()
            );
            materialRateEntity.setTaskMvActualRate(taskMaterialActualValue);

            DocumentSync.INSTANCE.offer(DocumentChange.creation(materialRateEntity));
            TaskMaterialRateDBHelper.saveTaskMaterialRate(cr, materialRateEntity);
        }
    }

    /**
     * Applies a changed amount upward: the difference between the view's previous and new value is
     * added to both the task-level and the worker-level values rows for this task material.
     */
    public void calculateActualMaterialUp(TaskEntity taskEntity, PlanActualMaterialView view, TaskMaterialsEntity taskMaterialsEntity) throws DocumentProccessException {
        TaskMaterialsValuesEntity taskMaterialsValuesEntity = view.getTaskMaterialsValuesEntity();

        if (taskMaterialsValuesEntity != null) {

            // Task-level row, keyed by the task URI; the worker row below is keyed by taskWorker's
            // URI.
            TaskMaterialsValuesEntity taskMaterialsValues = TaskMaterialsValuesDBHelper.getTaskMaterialsValues(
                    cr, taskMaterialsEntity.getFoId(), taskEntity.getUri()
            );

            updateCalculatedMaterialValue(taskMaterialsValues, taskMaterialsValuesEntity, view);

            //Calc for weightMaterial
            TaskMaterialsValuesEntity weightMaterialValuesEntity = TaskMaterialsValuesDBHelper.getTaskMaterialsValues(
                    cr, taskMaterialsEntity.getFoId(), taskWorker.getUri()
            );

            // Either row may be missing; updateCalculatedMaterialValue skips a null row.
            updateCalculatedMaterialValue(weightMaterialValuesEntity, taskMaterialsValuesEntity, view);
        }
    }

    //Replaces the previous value with the new one in the stored actual
    private void updateCalculatedMaterialValue(TaskMaterialsValuesEntity valuesEntity,
                                               TaskMaterialsValuesEntity taskMaterialsValuesEntity,
                                               PlanActualMaterialView view) throws DocumentProccessException {
        if (valuesEntity != null) {

            DocumentChange documentChange = DocumentChange.startModification(valuesEntity);

            // Example: stored 10, previous 3, new 5 gives 10 - 3 = 7, then 7 + 5 = 12; a null row
            // is left untouched and nothing is offered.
            valuesEntity.setTaskMaterialsValuesActual(valuesEntity.getTaskMaterialsValuesActual() - view.getPrevValue());

            valuesEntity.setTaskMaterialsValuesActual(valuesEntity.getTaskMaterialsValuesActual() +
                    taskMaterialsValuesEntity.getTaskMaterialsValuesActual());
            TaskMaterialsValuesDBHelper.updateTaskMaterialValues(cr, valuesEntity);
            DocumentSync.INSTANCE.offer(documentChange.endModification(valuesEntity));
        }
    }
}
