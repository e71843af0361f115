/*
 * Drives a sign-up screen. Text changes from the view go into three subjects, which are debounced,
 * validated and sent back to the view as per-field flags and as one combined button-enabled flag.
 * Those subscriptions are made when a view attaches and are held in the inherited disposables. A
 * sign-up click runs server registration, OAuth authorization and a sync reset on the IO
 * scheduler, then starts Firebase account creation and calls back with the credentials. On failure
 * it maps the exception to a message, records it, and for timeouts or unknown hosts resets OAuth
 * and checks the next sync URL.
 */
package com.lanvilin.task_manager.authorization.sign_up

import android.content.Context
import android.text.Editable

import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.task_manager.authorization.BaseAuthorizationActivity
import com.lanvilin.task_manager.authorization.PasswordForbidenChars
import com.lanvilin.task_manager.authorization.isEmail
import com.lanvilin.task_manager.authorization.isPasswordSignUpLengthOk
import com.lanvilin.task_manager.authorization.logMixpanelEvent
import com.lanvilin.task_manager.utils.applyIoSchedulers
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.auth.OAuthHelper
import com.alvorix.lanvilin.auth.RegistrationClientHelper
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.lanviLinHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.synchronize.ServerURLHelper
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSyncClientHelper
import com.maximchuk.rest.api.client.http.HttpException

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function3
import io.reactivex.subjects.PublishSubject

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

import mobi.lanvilin.sync.oauth.registration.ClientType
import mobi.lanvilin.sync.oauth.registration.UserRegistrationInfo

class SignUpPresenterImpl : BasePresenter<SignUpView>(), SignUpPresenter {

    private val auth = FirebaseAuth.getInstance()

    companion object {
        // Debounce window in milliseconds for all three text streams, so a field is validated only
        // after typing pauses this long.
        private const val DELAY_MS = 300
    }

    /**
     * These are PublishSubjects, so text sent before onAttachView subscribes is not replayed and
     * is lost.
     */
    private val emailTextSubject = PublishSubject.create<String>()
    private val nameTextSubject = PublishSubject.create<String>()
    private val passwordTextSubject = PublishSubject.create<String>()

    override fun onAttachView(view: SignUpView) {
        super.onAttachView(view)
        subscribeTextChanges()
    }

    private fun subscribeTextChanges() {
        // Each chain is cold, so subscribing it here and again inside combineLatest creates two
        // separate debounced subscriptions to the same subject.
        val emailIsValid = emailTextSubject
            .debounce(DELAY_MS.toLong(), TimeUnit.MILLISECONDS)
            .map { it.isEmail() }
            .observeOn(AndroidSchedulers.mainThread())

        val nameIsEmpty = nameTextSubject
            .debounce(DELAY_MS.toLong(), TimeUnit.MILLISECONDS)
            .map { it.isBlank() }
            .observeOn(AndroidSchedulers.mainThread())

        val passwordIsMatch = passwordTextSubject
            .debounce(DELAY_MS.toLong(), TimeUnit.MILLISECONDS)
            .map { it.isPasswordSignUpLengthOk() }
            .observeOn(AndroidSchedulers.mainThread())

        disposables.add(emailIsValid.subscribe { mvpView?.setEmailValid(it) })
        disposables.add(nameIsEmpty.subscribe { mvpView?.setNameBlank(it) })
        disposables.add(passwordIsMatch.subscribe { mvpView?.setPasswordLengthOk(it) })

        // combineLatest emits only after each field has produced at least one debounced value. For
        // example, a valid email, the name "Ann" and a too-short password give true && !false &&
        // false = false.
        val allTrueValidation = Observable.combineLatest(
            emailIsValid,
            nameIsEmpty,
            passwordIsMatch
            , Function3 { isValidEmail: Boolean, isNameEmpty: Boolean, isPasswordMatch: Boolean ->
                isValidEmail && !isNameEmpty && isPasswordMatch
            }
        )
        disposables.add(allTrueValidation.subscribe { mvpView?.setButtonEnabled(it) })
    }

    override fun onSignUpClick(
        context: Context,
        email: String,
        password: String,
        userName: String,
        onRegistrationComplete: (String, String) -> Unit
    ) {
        // Both subscribe callbacks below hide this dialog again.
        mvpView?.showProgressDialog(true)

        // signUp makes blocking calls, so it runs through fromRunnable on the IO schedulers, and
        // any exception it throws reaches the error callback.
        val registrationCompletable = Completable
            .fromRunnable {
                signUp(context, email, password, userName)
            }
            .applyIoSchedulers()

        disposables.add(
            registrationCompletable.subscribe({
                mvpView?.showProgressDialog(false)
                // Firebase creation starts only after signUp finished without throwing. Its result
                // arrives later in onTaskCompleted, and onRegistrationComplete runs without
                // waiting for it.
                auth
                    .createUserWithEmailAndPassword(email, password)
                    .addOnCompleteListener { onTaskCompleted(it) }
                onRegistrationComplete(email, password)

            }, {
                mvpView?.showProgressDialog(false)
                when (it) {
                    is HttpException -> {
                        // Only codes 400 and 500 show the server message here. The final else-if
                        // excludes them so the message is not shown twice, and other HTTP codes
                        // reach that branch instead.
                        if (it.errorCode == 400 || it.errorCode == 500) {
                            mvpView?.showErrorMessage(it.message)
                        }
                    }
                    is ConnectException -> {
                        mvpView?.showErrorMessage(context.getString(R.string.server_connection_err))
                    }
                }
                it.printStackTrace()
                if (it is Exception) {
                    context.logMixpanelEvent(it, "Sign up", "email", email)
                }
                // Static field, so each failure overwrites the previous timestamped text.
                BaseAuthorizationActivity.LAST_SIGN_IN_UP_EXCEPTION =
                    lanviLinHelper.UTC_DATE_FORMAT.format(Calendar.getInstance().time) +
                            " - " + it.message
                // For these two exceptions OAuth is reset first. If checkNextSyncURL returns false
                // the view restarts registration, otherwise a connection error is shown.
                if (it is SocketTimeoutException || it is UnknownHostException) {
                    OAuthHelper.resetInstance()
                    if (!ServerURLHelper.checkNextSyncURL()) {
                        mvpView?.startRegistration()
                    } else {
                        mvpView?.showErrorMessage(context.getString(R.string.server_connection_err))
                    }
                } else if (it !is ConnectException &&
                    !(it is HttpException && (it.errorCode == 400 || it.errorCode == 500))
                ) {
                    mvpView?.showErrorMessage(it.message)
                }

            })
        )
    }

    private fun onTaskCompleted(task: Task<AuthResult>) {
        if (task.isSuccessful) {
            // Only success is handled, so a failed Firebase task is not reported to the view.
            auth.setLanguageCode(lanviLinSettings.getAppLocalization())
            // sign up completed
        }
    }

    private fun signUp(
        context: Context,
        email: String,
        password: String,
        userName: String
    ) {
        // Login is the text before the first '@', lowercased. If there is no '@', substringBefore
        // returns the whole email.
        val login = email.substringBefore('@').lowercase(Locale.getDefault())
        lanviLinSettings.setLogin(login)
        val registrationClient = RegistrationClientHelper.createClient(context)
        val userRegistrationInfo =
            UserRegistrationInfo(
                email, password,
                lanviLinSettings.getAppLocalization()
            )
        // The same userName fills both first and last name, and the derived login becomes the
        // organization name.
        userRegistrationInfo.firstName = userName
        userRegistrationInfo.lastName = userName
        userRegistrationInfo.organizationName = login
        userRegistrationInfo.uid = AppboyHelper.getMixpanel(context).distinctId
        // Registration sends the raw password, while authorize below receives the encoded form
        // from validatePassword.
        registrationClient.registration(ClientType.LANVILIN, userRegistrationInfo)
        val oAuthHelper = OAuthHelper.getInstance(context)
        oAuthHelper.authorize(email, validatePassword(password))
        val sync = DocumentSyncClientHelper.getClient(context)
        // The sync state is reset only after registration and authorization have both returned
        // without throwing.
        sync.resetSyncState()
    }

    override fun onEmailTextChanged(email: Editable?) {
        // A null Editable is ignored, so nothing is emitted and the last validation result stays
        // in place.
        email?.let {
            emailTextSubject.onNext(it.toString())
        }
    }

    override fun onNameTextChanged(name: Editable?) {
        name?.let {
            nameTextSubject.onNext(it.toString())
        }
    }

    override fun onPasswordTextChanged(password: Editable?) {
        password?.let {
            passwordTextSubject.onNext(it.toString())
        }
    }

    override fun onPrivacyPolicyClick() {
        mvpView?.openPolicyLink()
    }

    override fun onTermsPolicyClick() {
        mvpView?.openTermsLink()
    }

    // Replaces forbidden password symbols with their ASCII hex codes
    private fun validatePassword(password: String): String {
        // Entries are applied in enum declaration order, and each replace is case-sensitive. Later
        // entries therefore also scan any text that earlier replacements inserted.
        var passwordSrc = password
        for (c in PasswordForbidenChars.values()) {
            passwordSrc = passwordSrc.replace(c.symbol, c.assciHex, false)
        }
        return passwordSrc
    }
}
