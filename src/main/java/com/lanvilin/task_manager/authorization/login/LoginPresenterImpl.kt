/*
 * Runs the login screen's input checks and sign-in flow. The view pushes text edits into three
 * subjects. Each subject's stream is debounced, checked by a predicate class and sent back to the
 * view as a validity flag on the main thread. The streams are built when a view attaches. A login
 * click normalizes the credentials and asks the view to start sign-in. loginFirebase signs in with
 * Firebase; when the user does not exist, it creates the account and sends a verification email.
 */
package com.lanvilin.task_manager.authorization.login

import android.content.Context
import android.text.Editable
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.task_manager.authorization.checkNetworkAndPerform
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.alvorix.lanvilin.lanviLinSettings
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class LoginPresenterImpl : BasePresenter<LogInView>(), LoginPresenter {

    /**
     * Subjects emit only to current subscribers, so text entered before onAttachView builds the
     * streams is never checked.
     */
    private val emailTextSubject = PublishSubject.create<String>()
    private val resetPasswordEmailTextSubject = PublishSubject.create<String>()
    private val passwordTextSubject = PublishSubject.create<String>()

    override fun onAttachView(view: LogInView) {
        super.onAttachView(view)
        subscribeTextChanges()
    }

    private fun subscribeTextChanges() {
        //login email is accepted as typed, only the reset-password email is format-checked
        val isEmailValidObservable = emailTextSubject

            .debounce(300, TimeUnit.MILLISECONDS)
            .map(AlwaysValidText())
            .observeOn(AndroidSchedulers.mainThread())

        // A value passes only after 300 ms without a newer one; typing quickly and then pausing
        // yields one check, of the final text only.
        val isResetPasswordEmailValidObservable = resetPasswordEmailTextSubject
            .debounce(300, TimeUnit.MILLISECONDS)
            .map(EmailFormatCheck())
            .observeOn(AndroidSchedulers.mainThread())

        //check password
        val isPasswordLengthOkObservable = passwordTextSubject

            .debounce(300, TimeUnit.MILLISECONDS)
            .map(PasswordLengthCheck())
            .observeOn(AndroidSchedulers.mainThread())

        // Each subscribe call runs its own debounce chain, so the email and password streams, used
        // both alone and in combineLatest, are debounced separately per subscription.
        disposables.add(isResetPasswordEmailValidObservable.subscribe {
            mvpView?.setResetPasswordEmailValid(it)
        })
        disposables.add(isEmailValidObservable.subscribe {
            mvpView?.setEmailValid(it)
        })
        // combineLatest below emits nothing until both email and password have produced a value.
        // The button therefore keeps its state until both fields have been edited. Since the email
        // check always yields true, the button then follows password length alone.
        disposables.add(isPasswordLengthOkObservable.subscribe {
            mvpView?.setPasswordLengthOk(it)
        })

        //all complete check
        disposables.add(Observable.combineLatest(isEmailValidObservable, isPasswordLengthOkObservable, BiFunction<Boolean, Boolean, Boolean> { email, isPasswordLengthOk ->
            email && isPasswordLengthOk
        }).subscribe { mvpView?.setButtonEnabled(it) })
    }

    /**
     * Null edits are dropped; every non-null edit, including empty text, is pushed as a string.
     */
    override fun onEmailTextChanged(email: Editable?) {
        if (email != null) {
            emailTextSubject.onNext(email.toString())
        }
    }

    override fun onResetPasswordEmailTextChanged(email: Editable?) {
        if (email != null) {
            resetPasswordEmailTextSubject.onNext(email.toString())
        }
    }

    override fun onPasswordTextChanged(password: Editable?) {
        if (password != null) {
            passwordTextSubject.onNext(password.toString())
        }
    }

    override fun onLoginClick(context: Context, email: String, password: String) {
        lanviLinSettings.getPref("GDPR_ACCEPT", false)

        // startSignIn runs only inside the block handed to checkNetworkAndPerform.
        context.checkNetworkAndPerform {
            mvpView?.startSignIn(email.trim().lowercase(), password.trim())
        }
    }

    override fun onResetPasswordClick() {
        mvpView?.showResetPasswordDialog()
    }

    /**
     * No success listener is attached here. Only FirebaseAuthInvalidUserException leads to account
     * creation, and every other failure is ignored.
     */
    override fun loginFirebase(email: String, password: String) {

        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
            .addOnFailureListener {
                if (it is FirebaseAuthInvalidUserException) {
                    createFirebaseUserAndLogin(email, password)
                }
            }

    }

    /**
     * Creates the account, signs in with it, then sends a verification email to that user; no
     * failure listener is attached at any step.
     */
    private fun createFirebaseUserAndLogin(email: String, password: String) {

        val auth = FirebaseAuth.getInstance()
        // The language code sets the language of emails Firebase sends, such as the verification
        // email below.
        auth.setLanguageCode(lanviLinSettings.getAppLocalization())


        auth.createUserWithEmailAndPassword(email, password)
            .addOnSuccessListener { result ->
                auth.signInWithEmailAndPassword(email, password)
                    .addOnSuccessListener { result ->
                        result.user?.sendEmailVerification()
                    }
            }
    }
}
